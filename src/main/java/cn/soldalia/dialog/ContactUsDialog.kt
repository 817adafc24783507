/*
 * Shows the contact layout with one button that runs onConfirmCallback, if set, and then
 * dismisses.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import cn.soldalia.notes.R

/**
 * @Description: 联系我们
 */
class ContactUsDialog(context: Context) : BaseDialog(context) {
    private lateinit var buSureButton: Button

    // dialog里的callback
    @JvmField
    var onConfirmCallback: (() -> Unit)? = null

    override val layout: Int
        get() = R.layout.dialog_contact_us

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Looked up in onCreate, after BaseDialog's constructor has already set the content view,
        // so findViewById can find the button.
        buSureButton = findViewById(R.id.buSureButton)
        buSureButton.setOnClickListener {
            onConfirmCallback?.invoke()
            dismiss()
        }
    }
}
