/*
 * Bottom-anchored purchase dialog whose button label is filled with LoginSession.foreverPrice;
 * tapping the button runs onActionCallback, if set, then dismisses.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import cn.soldalia.cons.LoginSession
import cn.soldalia.notes.R

class ForeverVipDialog(context: Context) : BaseDialog(context) {
    @JvmField
    var onActionCallback: (() -> Unit)? = null

    override val layout: Int
        get() = R.layout.dialog_forever_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val buyBtn = findViewById<android.widget.TextView>(R.id.foreverBuyButton)
        // The string resource is used as a format pattern, so the price appears only if it holds a
        // matching placeholder.
        buyBtn.text = context.getString(R.string.forever_vip_button).format(LoginSession.foreverPrice)
        buyBtn.setOnClickListener {
            onActionCallback?.invoke()
            dismiss()
        }
        // Applied after the content exists, making the dialog full width at the bottom of the
        // screen with the BottomDialogAnimation style.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.BottomDialogAnimation)
        }
    }
}
