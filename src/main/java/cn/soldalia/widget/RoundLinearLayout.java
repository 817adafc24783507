/*
 * A LinearLayout that clips its drawing, children included, to a rounded rectangle over its own
 * bounds. The radius comes from the roundRadius attribute or from setCorner. onLayout keeps
 * roundRect matched to the current size. Whenever the radius is above 0, draw composites the
 * content through a white rounded shape.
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
import android.widget.LinearLayout;

import cn.soldalia.R;

public class RoundLinearLayout extends LinearLayout {

  /* 滤镜。 */
  public final Paint maskPaint;

  /**
   * Paints the opaque white rounded shape that decides which pixels survive the mask.
   */
  public final Paint layerPaint;

  /* 圆角半径。 */
  public float cornerRadius;

  /* 圆角矩形区域。 */
  public final RectF roundRect = new RectF();

  public RoundLinearLayout(Context context) {
    this(context, null);
  }

  public RoundLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.cornerRadius = 0;
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutAttr);
      // The radius is read as a pixel size, rounded to a whole pixel. It defaults to 0, which
      // means no rounding.
      cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundLayoutAttr_roundRadius, 0);
      ta.recycle();
    }

    maskPaint = new Paint();
    maskPaint.setAntiAlias(true);
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    maskPaint.setStyle(Paint.Style.FILL);

    layerPaint = new Paint();
    layerPaint.setAntiAlias(true);
    layerPaint.setColor(Color.WHITE);
  }

  @Override
  public final void draw(Canvas canvas) {
    if (cornerRadius > 0) {
      // The outer layer receives the white rounded rect. The second layer, saved with maskPaint's
      // SRC_IN mode, holds the content, so when restore merges it only pixels over the white shape
      // remain.
      canvas.saveLayer(roundRect, layerPaint, Canvas.ALL_SAVE_FLAG);
      canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, layerPaint);
      canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
      super.draw(canvas);
      canvas.restore();
    } else {
      super.draw(canvas);
    }
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    int width = this.getWidth();
    int height = this.getHeight();
    // Recomputed on every layout pass so that the clip follows size changes.
    roundRect.set(0, 0, width, height);
  }

  public void setCorner(float radius) {
    if (radius > 0) {
      // A COMPLEX_UNIT_PX conversion returns radius unchanged, so the value is taken as pixels;
      // zero or a negative value turns the rounding off.
      cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, radius, new DisplayMetrics());
    } else {
      cornerRadius = 0f;
    }
    this.invalidate();
  }

}
