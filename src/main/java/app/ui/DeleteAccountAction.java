/*
 * Handles the answer from the delete-account confirm dialog. The Boolean it receives goes to the
 * delete coroutine, and then the dialog is dismissed.
 */
package app.ui;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.dialog.UserDeleteConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DeleteAccountAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final GoodSettingActivity activity;
    public final UserDeleteConfirmDialog dialog;

    public DeleteAccountAction(GoodSettingActivity goodSettingActivity, UserDeleteConfirmDialog userDeleteConfirmDialog) {
        super(1);
        this.activity = goodSettingActivity;
        this.dialog = userDeleteConfirmDialog;
    }

    @Override
    public final Unit invoke(Boolean value) {
        // Unboxing throws on a null argument. Otherwise the flag reaches the coroutine unchanged
        // as its second argument, and the dialog closes only after that call returns.
        boolean clearData = value;
        DeleteUserCoroutineKt.deleteUserCoroutine(activity, clearData);
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
