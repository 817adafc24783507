/*
 * Confirm action of the logout dialog. It ends the login session, shows a success toast, refreshes
 * the settings screen's user section, stores false for the IS_VIP flag and dismisses the dialog.
 */
package app.ui;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.dialog.UserLogoutConfirmDialog;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import dramero.github.io.baselib.utils.UserDefaults;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LogoutAction extends Lambda<Unit> implements Function0<Unit> {
    public final GoodSettingActivity activity;
    public final UserLogoutConfirmDialog dialog;

    public LogoutAction(GoodSettingActivity goodSettingActivity, UserLogoutConfirmDialog userLogoutConfirmDialog) {
        super(0);
        this.activity = goodSettingActivity;
        this.dialog = userLogoutConfirmDialog;
    }

    @Override
    public final Unit invoke() {
        LoginSession.INSTANCE.logout();
        GoodToaster.showToast(IntExtKt.res2Str(R.string.login_out_success));
        // Runs after logout(), so the refreshed user section reflects the ended session.
        GoodSettingActivity.refreshUserUi(activity);
        // Resetting the persisted flag keeps an earlier VIP state from surviving the logout.
        UserDefaults.getInstance().setValue("IS_VIP", false);
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
