/*
 * Shows the export-success layout; the share button runs onShare, if set, then dismisses, while
 * the other button only dismisses.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import cn.soldalia.notes.R

class ExportSuccessDialog(context: Context) : BaseDialog(context) {
    var onShare: (() -> Unit)? = null

    override val layout: Int
        get() = R.layout.dialog_export_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback runs before dismiss, so it fires while the dialog is still showing.
        findViewById<android.widget.Button>(R.id.shareButton).setOnClickListener {
            onShare?.invoke()
            dismiss()
        }
        findViewById<android.widget.TextView>(R.id.dismissButton).setOnClickListener { dismiss() }
    }
}
