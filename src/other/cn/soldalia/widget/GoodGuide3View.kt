/*
 * Inflates a layout holding two guide images and sizes each one from the screen width. Each image
 * is 40% of the screen wide, and its height follows a fixed ratio for that image. All three
 * constructors repeat the same setup, so any of them leaves both image fields set. doGuideAnim
 * then slides both images back to translationY 0.
 */
package cn.soldalia.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.soldalia.notes.R
import com.blankj.utilcode.util.ScreenUtils

class GoodGuide3View : RelativeLayout {

    constructor(context : Context):super(context) {
        inflate(context, R.layout.view_good_guide3, this)
        guide1ImageView = findViewById(R.id.guide1ImageView)
        guide2ImageView = findViewById(R.id.guide2ImageView)
        guide1ImageView.layoutParams = guide1ImageView.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth() * 0.4).toInt()
            // Inside apply, width is the layout params width just set, not the view's width.
            // Multiplying before dividing keeps precision: a 1080 px screen gives 432 wide and 432
            // * 1158 / 326 = 1534 high, truncated by integer division.
            height = width * 1158 / 326
        }
        guide2ImageView.layoutParams = guide2ImageView.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth() * 0.4).toInt()
            height = width * 1228 / 328
        }
    }

    constructor(context : Context, attrs: AttributeSet?) :super(context, attrs) {
        inflate(context, R.layout.view_good_guide3, this)
        guide1ImageView = findViewById(R.id.guide1ImageView)
        guide2ImageView = findViewById(R.id.guide2ImageView)
        guide1ImageView.layoutParams = guide1ImageView.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth() * 0.4).toInt()
            height = width * 1158 / 326
        }
        guide2ImageView.layoutParams = guide2ImageView.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth() * 0.4).toInt()
            height = width * 1228 / 328
        }
    }

    constructor(context : Context, attrs: AttributeSet?, defStyleAttr : Int) :super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_good_guide3, this)
        guide1ImageView = findViewById(R.id.guide1ImageView)
        guide2ImageView = findViewById(R.id.guide2ImageView)
        guide1ImageView.layoutParams = guide1ImageView.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth() * 0.4).toInt()
            height = width * 1158 / 326
        }
        guide2ImageView.layoutParams = guide2ImageView.layoutParams.apply {
            width = (ScreenUtils.getScreenWidth() * 0.4).toInt()
            height = width * 1228 / 328
        }
    }

    /**
     * Both are lateinit and are assigned in every constructor before any method can use them.
     */
    private lateinit var guide1ImageView: ImageView
    private lateinit var guide2ImageView: ImageView

    /**
     * The second image moves at once and the first follows 150 ms later, each over 300 ms,
     * starting from whatever translationY it currently has.
     */
    fun doGuideAnim() {
        guide1ImageView.animate().translationY(0f).setDuration(300L).setStartDelay(150L).start()
        guide2ImageView.animate().translationY(0f).setDuration(300L).start()
    }

}
