/*
 * Covers its whole area with one paint-filled rectangle and runs an endlessly repeating linear
 * animation for a sweep across it. startShimmer rebuilds the animator from the current width, so
 * the sweep starts only once the width is positive: on attach if the view is already sized,
 * otherwise on the next size change. Each start cancels the previous animator, and detaching
 * cancels the running one.
 */
package cn.soldalia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.share.ShimmerAnimatorListener;

/**
 * 扫光覆盖 View
 */
public final class ShimmerOverlayView extends View {

    public static final int DEFAULT_OFFSET;
    static {
        DEFAULT_OFFSET = 0;
    }

    public final float widthRatio;
    public final Paint overlayPaint;
    public ValueAnimator animator;
    public float progress = DEFAULT_OFFSET;

    public ShimmerOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The sweep extends this fraction of the width past each edge.
        this.widthRatio = 0.4f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        this.overlayPaint = paint;
    }

    public ShimmerOverlayView(Context context) {
        this(context, null, 6, 0);
    }

    public ShimmerOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    public ShimmerOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int flags) {
        // Bit 2 of defStyleAttr drops attrs. The one-argument constructor passes 6, which has the
        // bit set, so attrs becomes null. The two-argument constructor passes 4, which does not,
        // so attrs is kept. Both end with defStyleAttr 0.
        this(context, (2 & defStyleAttr) != 0 ? null : attrs, 0);
    }

    public final void startShimmer() {
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        float width = getWidth();
        float offset = width * widthRatio;
        // For a width of 500 the offset is 200, so values run from -200 to 700 over 2500 ms, and a
        // repeat count of -1 repeats this indefinitely.
        ValueAnimator newAnimator = ValueAnimator.ofFloat(-offset, width + offset);
        newAnimator.setDuration(2500L);
        newAnimator.setRepeatCount(-1);
        newAnimator.setInterpolator(new LinearInterpolator());
        newAnimator.addUpdateListener(new ShimmerAnimatorListener(this, offset));
        newAnimator.start();
        this.animator = newAnimator;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first layout the width is 0, and onSizeChanged starts the animation instead.
        if (this.getWidth() > 0) {
            startShimmer();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator current = this.animator;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), this.overlayPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            startShimmer();
        }
    }
}
