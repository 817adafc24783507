/*
 * Lets the user drag the VIP menu panel vertically. On release, the page closes if the panel has
 * moved more than offsetPx from its starting top; otherwise the panel snaps back.
 */
package app.ui

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import cn.soldalia.activity.GoodBuyVipActivity
import kotlin.math.abs

class VipPanelTouchListener(private val activity: GoodBuyVipActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                // On down, screenSize holds the touch point and pendingAction holds the panel's
                // starting top.
                activity.screenSize = Point(event.x.toInt(),event.y.toInt())
                activity.pendingAction =   activity.binding.menuContentView.top
                val layoutParams = (activity.binding.menuContentView.layoutParams as ViewGroup.MarginLayoutParams)
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, a down at y=300 with the top at 100, followed by a move to y=380,
                // sets the top to 180.
                val top = (event.y - activity.screenSize!!.y).toInt() + activity.pendingAction
                activity.binding.menuContentView.top = top
            }
            MotionEvent.ACTION_UP -> {
                // 拖动距离超过阈值则关闭页面，否则回到原位置
                if (abs(activity.binding.menuContentView.top - activity.pendingAction) > activity.offsetPx) {
                    activity.slideOutAndFinish()
                } else {
                    activity.binding.menuContentView.top = (activity.pendingAction)
                }
            }
        }
        // Consuming every event keeps the move and up events coming to this listener.
        return true
    }
}
