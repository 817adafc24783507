/*
 * Clips the layout's drawing to a rounded rectangle when the corner radius is positive, and draws
 * normally otherwise. The radius comes from the roundRadius attribute at construction or from
 * setCorner. onLayout keeps bounds equal to the view size, and draw reads both, so the rounding
 * always uses the last laid-out size.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import cn.soldalia.R;

public class RoundRelativeLayout extends RelativeLayout {

    /**
     * Rectangle from (0,0) to the current width and height, in local coordinates; it stays empty
     * until the first onLayout.
     */
    public final RectF bounds = new RectF();
    /**
     * Any value not above 0 makes draw skip both layers.
     */
    public float cornerRadius = 0F;
    public final Paint clipPaint;
    public final Paint fillPaint;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutAttr);
            // Reads the radius as a dimension rounded to whole pixels; 0 when absent.
            cornerRadius = array.getDimensionPixelSize(R.styleable.RoundLayoutAttr_roundRadius, 0);
            array.recycle();
        }

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        // SRC_IN keeps the source only where the destination has alpha, so the children drawn into
        // this layer survive only inside the rounded rectangle painted beneath them.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        clipPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // Under SRC_IN only this fill's alpha acts as the mask, so an opaque colour means full
        // coverage inside the corners.
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (cornerRadius > 0F) {
            RectF rect = bounds;
            Paint paint = fillPaint;
            canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
            float radius = cornerRadius;
            canvas.drawRoundRect(rect, radius, radius, paint);
            // This second layer collects the children, and restore composites it onto the
            // rounded-rectangle layer through clipPaint.
            canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);

            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = this.getWidth();
        int height = this.getHeight();
        bounds.set(0.0F, 0.0F, (float) width, (float) height);
    }

    public void setCorner(float radius) {
        if (radius > 0F) {
            // COMPLEX_UNIT_PX returns the value unchanged, so the radius is taken as pixels:
            // setCorner(12f) gives a 12 px radius.
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, radius, new DisplayMetrics());
        } else {
            cornerRadius = 0F;
        }
        this.invalidate();
    }
}
