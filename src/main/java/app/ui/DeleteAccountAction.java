package app.ui;

import app.common.AppUtils;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.dialog.UserDeleteConfirmDialog;

/**
 * Runs after the delete confirmation. The request is launched with DeleteFailureHandler for
 * errors, and the dialog closes at once without waiting for the result.
 */
public final class DeleteAccountAction extends m6.k_2 implements l6.l_2 {
    public final GoodSettingActivity activity;
    public final UserDeleteConfirmDialog dialog;

    public DeleteAccountAction(GoodSettingActivity goodSettingActivity, UserDeleteConfirmDialog userDeleteConfirmDialog) {
        super(1);
        this.activity = goodSettingActivity;
        this.dialog = userDeleteConfirmDialog;
    }

    @Override // l6.l_2
    public final Object invoke(Object value) {
        // Unboxing throws if the value is null. The boolean is passed to DeleteUserCoroutine
        // unchanged.
        boolean bool = (Boolean) value;
        int zero = GoodSettingActivity.ZERO;
        GoodSettingActivity this_addDeleteUserAction = activity;
        this_addDeleteUserAction.getClass();
        AppUtils.launchNetScope(this_addDeleteUserAction, new DeleteUserCoroutine(this_addDeleteUserAction, bool, null)).r(DeleteFailureHandler.INSTANCE);
        dialog.dismiss();
        return a6.k_2.a;
    }
}
