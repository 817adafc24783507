/*
 * Moves a gold highlight across a ShimmerOverlayView on each animator frame. It copies the
 * animated value into progress, builds a horizontal gradient from progress to progress plus
 * shimmerWidth, sets it on the overlay paint and invalidates the view.
 */
package app.share

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import cn.soldalia.widget.ShimmerOverlayView

class ShimmerAnimatorListener(
    private val shimmerView: ShimmerOverlayView,
    private val shimmerWidth: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires Float animator values. CLAMP repeats the transparent end colours
        // beyond the band, so with progress 100 and width 80 only x 100 to 180 is tinted.
        shimmerView.progress = animation.animatedValue as Float

        // 透明 -> 金色高光 -> 透明 的水平渐变，随进度移动
        shimmerView.overlayPaint.shader = LinearGradient(
            shimmerView.progress,
            0f,
            shimmerView.progress + shimmerWidth,
            0f,
            intArrayOf(
                0,
                Color.argb(35, 237, 168, 104),
                Color.argb(60, 255, 215, 0),
                Color.argb(35, 237, 168, 104),
                0
            ),
            floatArrayOf(0f, 0.3f, 0.5f, 0.7f, 1f),
            Shader.TileMode.CLAMP
        )
        shimmerView.invalidate()
    }
}
