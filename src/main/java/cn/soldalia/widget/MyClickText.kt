/*
 * Clickable text span drawn in one fixed color with no underline; each click runs onClickFun if it
 * is set, and does nothing while it is null.
 */
package cn.soldalia.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class MyClickText : ClickableSpan() {
    var onClickFun: (()->Unit)? = null
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#385080")
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        onClickFun?.invoke()
    }
}
