/*
 * Shows the note-limit tip layout with a single button that only dismisses the dialog.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import cn.soldalia.notes.R

/**
 * @Description: 妙记数量限制提示
 */
class GoodLimitTipDialog(context: Context) : BaseDialog(context) {
    private lateinit var buSureButton: Button

    override val layout: Int
        get() = R.layout.dialog_limit_tip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Looked up in onCreate because BaseDialog's constructor has already set the content view.
        buSureButton = findViewById(R.id.buSureButton)
        buSureButton.setOnClickListener { dismiss() }
    }
}
