/*
 * Row of 8 dp page-indicator dots, spaced by 8 dp margins on each side. initConfig builds the
 * dots, and switchGuide moves the selected state from one dot to another. The selected dot is the
 * one at selectedPosition.
 */
package cn.soldalia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.soldalia.notes.R
import cn.soldalia.util.SizeUtils

class GoodGuideView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context : Context): this(context, null)
    /**
     * defStyleAttr is dropped; only context and attrs are passed on.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs)

    private val imageViewList: MutableList<View> = mutableListOf()
    var selectedPosition = 0

    /**
     * Appends guideSize dots and marks the one at the current selectedPosition as selected; a size
     * of 0 adds nothing.
     */
    fun initConfig(guideSize: Int) {
        for (i in 0..<guideSize) {
            val imageView = View(context)
            imageView.setBackgroundResource(R.drawable.bg_dot)
            imageView.isSelected = i == selectedPosition
            imageViewList.add(imageView)
            val params = LayoutParams(SizeUtils.dp2px(8f), SizeUtils.dp2px(8f))
            params.marginStart = SizeUtils.dp2px(8f)
            params.marginEnd = SizeUtils.dp2px(8f)
            imageView.layoutParams = params
            addView(imageView)
        }
    }

    fun switchGuide(position : Int) {
        // Positions past the last dot or below 0 are ignored and leave the selection unchanged.
        // Otherwise the old dot is cleared before the new one is marked.
        if(position >= imageViewList.size) return
        if(position in 0..<imageViewList.size) {
            imageViewList[selectedPosition].isSelected = false
            selectedPosition = position
            imageViewList[position].isSelected = true
        }
    }

}
