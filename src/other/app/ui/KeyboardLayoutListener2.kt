package app.ui

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import cn.soldalia.activity.GoodSearchActivity
import com.blankj.utilcode.util.q_2

class KeyboardLayoutListener2(private val activity: GoodSearchActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val rect = Rect()
        val view = activity.window.decorView
        view.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view.height
        // This is the gap between the window bottom and the visible frame. It is non-zero even
        // without a keyboard.
        val keyboardHeight = screenHeight - rect.bottom
        val keyboardHeightThreshold = q_2.a(60f)
        // Only a gap above the threshold counts as a keyboard.
        val isKeyboardShowing = keyboardHeight > keyboardHeightThreshold
        // 首次在键盘未弹出时记录底部的初始差值
        if (activity.selectedPosition < 0 && !isKeyboardShowing) {
            activity.selectedPosition = keyboardHeight
            return
        }
        if (isKeyboardShowing) {
            if (keyboardHeight > 0) {
                // Subtracts the baseline gap so the bar sits just above the keyboard. For example,
                // a gap of 900 with a baseline of 120 gives a margin of 780.
                activity.scrollPosition = keyboardHeight - activity.selectedPosition
            }
            var params = (activity.binding.inputBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = activity.scrollPosition
            }
            // Reassigning layoutParams makes the margin change trigger a new layout.
            activity.binding.inputBar.layoutParams = params
            activity.binding.closeButton.show()
            (activity.binding.searchBox.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = 0
                activity.binding.searchBox.layoutParams = this
            }
        } else {
            var params = (activity.binding.inputBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = 0
            }
            activity.binding.inputBar.layoutParams = params
            activity.binding.closeButton.hide()
            (activity.binding.searchBox.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = DimensionUtils.applyDimension(1, 27f).toInt()
                activity.binding.searchBox.layoutParams = this
            }
        }
    }
}
