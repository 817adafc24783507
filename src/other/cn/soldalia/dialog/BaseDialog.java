/*
 * Gives every dialog the custom_dialog style and a content view chosen by the subclass.
 */
package cn.soldalia.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.soldalia.notes.R;

import intrinsics.KotlinIntrinsics;

public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.custom_dialog);
        KotlinIntrinsics.checkNotNullParam("context", context);
        // Called from the constructor before subclass fields are set, so getLayoutResId must not
        // read them; the views already exist when onCreate looks them up.
        this.setContentView(this.getLayoutResId());
    }

    /** Layout resource used as the dialog's content view. */
    public abstract int getLayoutResId();
}
