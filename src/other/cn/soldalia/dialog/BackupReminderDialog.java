/*
 * Reminder dialog built on BaseDialog: the base constructor sets the layout, then onCreate
 * attaches one listener to the backup button and another to the dismiss text, each constructed
 * from this dialog and a fixed integer.
 */
package cn.soldalia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.soldalia.notes.R;

import common.Unit;

import functions.UnitCallback;

import app.ui.ClickHandler;
import app.ui.MultiClickListener;

public final class BackupReminderDialog extends BaseDialog {
    public static final int STABLE = 0;
    /**
     * Stays null unless assigned from outside; nothing in this class sets it.
     */
    public UnitCallback<Unit> onActionCallback;
    public boolean reminderShown;

    public BackupReminderDialog(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_backup_reminder;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button goBackupButton = (Button)findViewById(R.id.goBackupButton);
        goBackupButton.setOnClickListener((ClickHandler) (new ClickHandler(this, 6)));

        TextView dismissButton = (TextView)findViewById(R.id.dismissButton);
        dismissButton.setOnClickListener((MultiClickListener) (new MultiClickListener(this, 4)));
    }

}
