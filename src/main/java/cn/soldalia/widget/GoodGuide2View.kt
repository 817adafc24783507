/*
 * Inflates view_good_guide2 into this RelativeLayout, then sizes one main image and three smaller
 * images from the screen width so the layout scales with the device. All three constructors run
 * the same inflate-and-size steps, so the four image fields are non-null vals set during
 * construction. playEntranceAnimation, when called, moves the main image to zero vertical
 * translation and then fades the three smaller images in one after another.
 */
package cn.soldalia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.soldalia.notes.R

import com.blankj.utilcode.util.ScreenUtils

/**
 * There is no primary constructor, so each secondary constructor must assign all four image vals
 * itself.
 */
class GoodGuide2View : RelativeLayout {

    /**
     * Tall image set to the full screen width; its height is also the base for the three small
     * images' bottom margins.
     */
    val mainGuideImage: ImageView
    /**
     * The three small images get the same size; only their horizontal margins differ: the first
     * gets none here, the second a marginStart and the third a marginEnd.
     */
    val firstGuideImage: ImageView
    val secondGuideImage: ImageView
    val thirdGuideImage: ImageView

    /**
     * Code-only constructor; the sizing below is repeated in the other two constructors, so any
     * change must be made in all three.
     */
    constructor(context: Context?) : super(context) {
        // Inflation must come before the lookups, because the ids exist only among this view's
        // children after it.
        View.inflate(getContext(), R.layout.view_good_guide2, this)
        mainGuideImage = findViewById(R.id.guideImageView)
        firstGuideImage = findViewById(R.id.guideImage1View)
        secondGuideImage = findViewById(R.id.guideImage2View)
        thirdGuideImage = findViewById(R.id.guideImage3View)

        // Every size below scales from this width in pixels, not from parent measurements.
        val screenWidth = ScreenUtils.getScreenWidth()

//        初始化主图布局参数
        val mainGuideLayoutParams = mainGuideImage.layoutParams
        // Height keeps a 828:1270 width-to-height proportion; a 1080 px width gives 1080 * 1270 /
        // 828 = 1656 after integer truncation.
        mainGuideLayoutParams.width = screenWidth
        mainGuideLayoutParams.height = screenWidth * 1270 / 828
        // Reassigning the params object makes the view request a new layout with these sizes.
        mainGuideImage.layoutParams = mainGuideLayoutParams

        // Same value as the main image height; it is the base for the small images' bottom
        // margins.
        val imageHeight = ScreenUtils.getScreenWidth() * 1270 / 828

        // The cast throws ClassCastException if the inflated image's params are not margin params.
        val firstGuideImageLayoutParams = firstGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        // Small images are sized 96 by 70 per 414 units of width; at 1080 px that is 250 by 182
        // after truncation.
        firstGuideImageLayoutParams.width = screenWidth * 96 / 414
        firstGuideImageLayoutParams.height = screenWidth * 70 / 414
        // Bottom margin is 30% of the main image height; 1656 * 0.3 = 496.8 truncates to 496.
        firstGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        firstGuideImage.layoutParams = firstGuideImageLayoutParams

        val secondGuideImageLayoutParams = secondGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        secondGuideImageLayoutParams.width = screenWidth * 96 / 414
        secondGuideImageLayoutParams.height = screenWidth * 70 / 414
        secondGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        // Second image is inset from the start edge by 8.2% of the width, which is 88 px at 1080.
        secondGuideImageLayoutParams.marginStart = (screenWidth * 0.082).toInt()
        secondGuideImage.layoutParams = secondGuideImageLayoutParams

        val thirdGuideImageLayoutParams = thirdGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        thirdGuideImageLayoutParams.width = screenWidth * 96 / 414
        thirdGuideImageLayoutParams.height = screenWidth * 70 / 414
        thirdGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        // Third image mirrors the second, with the same inset on the end edge.
        thirdGuideImageLayoutParams.marginEnd = (screenWidth * 0.082).toInt()
        thirdGuideImage.layoutParams = thirdGuideImageLayoutParams
    }

    /**
     * XML inflation constructor, with the same sizing as the code-only one.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_good_guide2, this)
        mainGuideImage = findViewById(R.id.guideImageView)
        firstGuideImage = findViewById(R.id.guideImage1View)
        secondGuideImage = findViewById(R.id.guideImage2View)
        thirdGuideImage = findViewById(R.id.guideImage3View)

        val screenWidth = ScreenUtils.getScreenWidth()

        //        初始化主图布局参数
        val mainGuideLayoutParams = mainGuideImage.layoutParams
        mainGuideLayoutParams.width = screenWidth
        mainGuideLayoutParams.height = screenWidth * 1270 / 828
        mainGuideImage.layoutParams = mainGuideLayoutParams

        val imageHeight = ScreenUtils.getScreenWidth() * 1270 / 828

        val firstGuideImageLayoutParams = firstGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        firstGuideImageLayoutParams.width = screenWidth * 96 / 414
        firstGuideImageLayoutParams.height = screenWidth * 70 / 414
        firstGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        firstGuideImage.layoutParams = firstGuideImageLayoutParams

        val secondGuideImageLayoutParams = secondGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        secondGuideImageLayoutParams.width = screenWidth * 96 / 414
        secondGuideImageLayoutParams.height = screenWidth * 70 / 414
        secondGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        secondGuideImageLayoutParams.marginStart = (screenWidth * 0.082).toInt()
        secondGuideImage.layoutParams = secondGuideImageLayoutParams

        val thirdGuideImageLayoutParams = thirdGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        thirdGuideImageLayoutParams.width = screenWidth * 96 / 414
        thirdGuideImageLayoutParams.height = screenWidth * 70 / 414
        thirdGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        thirdGuideImageLayoutParams.marginEnd = (screenWidth * 0.082).toInt()
        thirdGuideImage.layoutParams = thirdGuideImageLayoutParams
    }

    /**
     * Style-attribute constructor, again with the same sizing.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_good_guide2, this)
        mainGuideImage = findViewById(R.id.guideImageView)
        firstGuideImage = findViewById(R.id.guideImage1View)
        secondGuideImage = findViewById(R.id.guideImage2View)
        thirdGuideImage = findViewById(R.id.guideImage3View)

        val screenWidth = ScreenUtils.getScreenWidth()

        //        初始化主图布局参数
        val mainGuideLayoutParams = mainGuideImage.layoutParams
        mainGuideLayoutParams.width = screenWidth
        mainGuideLayoutParams.height = screenWidth * 1270 / 828
        mainGuideImage.layoutParams = mainGuideLayoutParams

        val imageHeight = ScreenUtils.getScreenWidth() * 1270 / 828

        val firstGuideImageLayoutParams = firstGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        firstGuideImageLayoutParams.width = screenWidth * 96 / 414
        firstGuideImageLayoutParams.height = screenWidth * 70 / 414
        firstGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        firstGuideImage.layoutParams = firstGuideImageLayoutParams

        val secondGuideImageLayoutParams = secondGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        secondGuideImageLayoutParams.width = screenWidth * 96 / 414
        secondGuideImageLayoutParams.height = screenWidth * 70 / 414
        secondGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        secondGuideImageLayoutParams.marginStart = (screenWidth * 0.082).toInt()
        secondGuideImage.layoutParams = secondGuideImageLayoutParams

        val thirdGuideImageLayoutParams = thirdGuideImage.layoutParams as ViewGroup.MarginLayoutParams
        thirdGuideImageLayoutParams.width = screenWidth * 96 / 414
        thirdGuideImageLayoutParams.height = screenWidth * 70 / 414
        thirdGuideImageLayoutParams.bottomMargin = (imageHeight * 0.3).toInt()
        thirdGuideImageLayoutParams.marginEnd = (screenWidth * 0.082).toInt()
        thirdGuideImage.layoutParams = thirdGuideImageLayoutParams
    }

    /**
     * Each animator runs on its own, so the order comes only from the start delays; the views must
     * begin offset or transparent for any motion to show.
     */
    fun playEntranceAnimation() {
        mainGuideImage.animate().translationY(0f).setDuration(300).start()
        // With 300 ms durations the fades run back to back: second image 350–650 ms, first 650–950
        // ms, third 950–1250 ms, starting 50 ms after the slide ends.
        secondGuideImage.animate().alpha(1f).setDuration(300).setStartDelay(350).start()
        firstGuideImage.animate().alpha(1f).setDuration(300).setStartDelay(650).start()
        thirdGuideImage.animate().alpha(1f).setDuration(300).setStartDelay(950).start()
    }

}
