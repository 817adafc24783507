/*
 * Draws a soft translucent band of warm light that sweeps across the view from left to right and
 * repeats forever. A ValueAnimator moves translateX, the band's left edge, and each frame rebuilds
 * a horizontal gradient at that position and redraws. onDraw fills the whole view with that
 * gradient, so only the band shows. The sweep starts once the view has a non-zero width, from a
 * size change or a reattach, and stops on detach.
 */
package cn.soldalia.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 背景微光效果 - 轻微的光线流动效果
 * 光线从左到右循环流动
 */
class ShimmerOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val shimmerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    /**
     * Left edge of the band in view pixels, written by the animator on every frame and read when
     * the shader is rebuilt.
     */
    private var translateX = 0f
    private var shimmerAnimator: ValueAnimator? = null

    // 光线宽度相对于视图宽度的比例
    private val shimmerWidthRatio = 0.4f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        
        if (w > 0) {
            startShimmer()
        }
    }

    fun startShimmer() {
        // Cancelling first keeps a single animator alive when a size change and an attach both
        // start the sweep.
        shimmerAnimator?.cancel()
        
        val viewWidth = width.toFloat()
        // Example: a width of 1000 gives a 400 px band and a range of -400 to 1400, so the band
        // starts and ends fully outside the view and each loop restart is not visible.
        val shimmerWidth = viewWidth * shimmerWidthRatio
        
        shimmerAnimator = ValueAnimator.ofFloat(-shimmerWidth, viewWidth + shimmerWidth).apply {
            duration = 2500L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            
            // The gradient's coordinates are fixed when it is created, so a new shader is built at
            // translateX on every frame rather than moving the old one.
            addUpdateListener { animation ->
                translateX = animation.animatedValue as Float
                
                // 创建柔和的光线渐变
                // 使用多个色标创建过渡，淡化边缘
                shimmerPaint.shader = LinearGradient(
                    translateX, 0f,
                    translateX + shimmerWidth, 0f,
                    intArrayOf(
                        Color.TRANSPARENT,
                        Color.argb(35, 237, 168, 104),       // 边缘极淡的橙色
                        Color.argb(60, 255, 215, 0),         // 中心柔和的金色
                        Color.argb(35, 237, 168, 104),       // 另一侧极淡的橙色
                        Color.TRANSPARENT
                    ),
                    floatArrayOf(0f, 0.3f, 0.5f, 0.7f, 1f),
                    Shader.TileMode.CLAMP
                )
                
                invalidate()
            }
            
            start()
        }
    }

    /**
     * CLAMP repeats the transparent end stops outside the band, so everything but the band stays
     * clear.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 直接绘制整个区域，shader 会处理可见性
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shimmerPaint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the infinite animator so it no longer invalidates a detached view;
        // onAttachedToWindow starts it again.
        shimmerAnimator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On a first attach the view is not laid out yet and width is 0, so onSizeChanged starts
        // the sweep instead.
        if (width > 0) {
            startShimmer()
        }
    }
}
