package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.soldalia.notes.R

class BackupReminderDialog(context: Context) : BaseDialog(context) {
    var confirmed = false
        private set

    var onBackupClick: (() -> Unit)? = null

    override val layout: Int
        get() = R.layout.dialog_backup_reminder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<Button>(R.id.goBackupButton).setOnClickListener {
            // Set before the callback and dismiss so a dismiss listener can read it through
            // confirmed. The dismiss button leaves it false.
            confirmed = true
            onBackupClick?.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.dismissButton).setOnClickListener {
            dismiss()
        }
    }

    fun wasGoBackupTapped(): Boolean {
        return confirmed
    }
}
