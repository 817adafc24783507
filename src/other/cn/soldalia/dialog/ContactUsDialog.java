/*
 * Contact dialog with a single confirm button: onCreate looks the button up, fails with a named
 * error if it is missing, and attaches a ClickHandler built from this dialog and a fixed integer.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.soldalia.notes.R;

import common.Unit;

import functions.UnitCallback;

import intrinsics.KotlinIntrinsics;

import app.ui.ClickHandler;

public final class ContactUsDialog extends BaseDialog {
    public static final int STABLE = 0;
    /**
     * Null until assigned by a caller; no code in this class sets or calls it.
     */
    public UnitCallback<Unit> onActionCallback;

    public ContactUsDialog(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_contact_us;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.findViewById(R.id.buSureButton);
        KotlinIntrinsics.checkNotNullExpressionValue("findViewById(R.id.buSureButton)", view);
        Button buSureButton = (Button)view;
        buSureButton.setOnClickListener(
                (ClickHandler) (new ClickHandler(this, 7)));
    }


}
