/*
 * Presents the user agreement text with two tappable ranges plus agree and refuse buttons, and
 * forwards every choice to the caller's callbacks. onOptionSelected receives 0 for the first range
 * and 1 for the second. Neither the buttons nor the spans close the dialog, and back presses are
 * ignored, so dismissal is left to whatever the callbacks do.
 */
package cn.soldalia.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.TextView
import cn.soldalia.notes.R
import cn.soldalia.widget.MyClickText

class UserAgreementDialog(context: Context) : BaseDialog(context)  {
    var onAgreeCallback: (()->Unit)? = null
    var onRefuseCallback: (()->Unit)? = null
    var onOptionSelected: ((Int)->Unit)? = null

    lateinit var contentTextView: TextView
    lateinit var agreeButton: Button
    lateinit var refuseButton: TextView

    override val layout: Int get() {
        return R.layout.dialog_user_aggreement
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Empty, so the back key never closes this dialog.
     */
    override fun onBackPressed() {

    }

    fun initView() {
        contentTextView = findViewById(R.id.contentTextView)
        agreeButton = findViewById(R.id.buSureButton)
        refuseButton = findViewById(R.id.refuseButton)

        agreeButton.setOnClickListener {  onAgreeCallback?.invoke() }
        refuseButton.setOnClickListener {  onRefuseCallback?.invoke() }
    }

    fun initData() {
        val span = SpannableString(context.getString(R.string.user_aggreement_desc))
        val clickSpan1 = MyClickText()
        clickSpan1.onClickFun = {
            onOptionSelected?.invoke(0)
        }
        val clickSpan2 = MyClickText()
        clickSpan2.onClickFun = {
            onOptionSelected?.invoke(1)
        }
        // The offsets are fixed, end-exclusive character positions (32 to 37 and 40 to 45), so the
        // string resource must be at least 46 characters long in every locale or setSpan throws.
        span.setSpan(clickSpan1, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(clickSpan2, 40, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentTextView.text = span
        // LinkMovementMethod makes the click spans respond to taps, and the transparent highlight
        // hides the colour a tapped span would otherwise flash.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        contentTextView.setHighlightColor(Color.TRANSPARENT)
    }


}
