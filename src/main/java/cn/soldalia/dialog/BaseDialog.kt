/*
 * Base dialog with the custom_dialog style that inflates the subclass's layout resource when
 * constructed.
 */
package cn.soldalia.dialog

import android.app.Dialog
import android.content.Context
import cn.soldalia.notes.R

/**
 * @Description: 公共的Dialog
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.custom_dialog) {
    init {
        setContentView(layout)
    }

    abstract val layout: Int
}
