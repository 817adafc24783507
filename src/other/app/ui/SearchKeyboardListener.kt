/*
 * Moves the search input above the soft keyboard and back, judged on each global layout by the gap
 * between the bottom of the window's visible frame and the decor view's bottom. The listener keeps
 * its state in the activity's lastLayoutHeight and keyboardHeight. lastLayoutHeight must start
 * negative, so that the first layout without a keyboard records the gap that is always there as a
 * baseline.
 */
package app.ui

import android.graphics.Rect
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import cn.soldalia.activity.GoodSearchActivity
import com.blankj.utilcode.util.ConvertUtils

class SearchKeyboardListener(private val activity: GoodSearchActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rect = Rect()
        val view = activity.window.decorView
        view.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view.height
        val bottomGap = screenHeight - rect.bottom
        val keyboardHeightThreshold = ConvertUtils.dp2px(60f)
        // A gap of more than 60dp counts as a keyboard, so a smaller gap at the bottom of the
        // window does not.
        val isKeyboardShowing = bottomGap > keyboardHeightThreshold
        // 首次在键盘未弹出时记录底部的初始差值
        if (activity.lastLayoutHeight < 0 && !isKeyboardShowing) {
            activity.lastLayoutHeight = bottomGap
            return
        }
        if (isKeyboardShowing) {
            if (bottomGap > 0) {
                // The keyboard height is the gap minus the baseline: with a 2400px view, a visible
                // bottom at 1400 and a baseline of 120, it is 1000 - 120 = 880.
                activity.keyboardHeight = bottomGap - activity.lastLayoutHeight
            }
            var params = (activity.binding.searchEditLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = activity.keyboardHeight
            }
            activity.binding.searchEditLayout.layoutParams = params
            activity.binding.closeButton.show()
            (activity.binding.searchBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = 0
                activity.binding.searchBarView.layoutParams = this
            }
        } else {
            var params = (activity.binding.searchEditLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = 0
            }
            activity.binding.searchEditLayout.layoutParams = params
            activity.binding.closeButton.hide()
            (activity.binding.searchBarView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 27f).toInt()
                activity.binding.searchBarView.layoutParams = this
            }
        }
    }
}
