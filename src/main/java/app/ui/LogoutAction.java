package app.ui;

import app.common.AppUtils;
import app.prefs.PreferenceHelper;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.dialog.UserLogoutConfirmDialog;
import cn.soldalia.notes.R;

/**
 * Runs when logout is confirmed.
 */
public final class LogoutAction extends m6.k_2 implements l6.a_2 {
    public final GoodSettingActivity activity;
    public final UserLogoutConfirmDialog dialog;

    public LogoutAction(GoodSettingActivity goodSettingActivity, UserLogoutConfirmDialog userLogoutConfirmDialog) {
        super(0);
        this.activity = goodSettingActivity;
        this.dialog = userLogoutConfirmDialog;
    }

    @Override // l6.a_2
    public final Object invoke() {
        // The user and token are cleared before refreshUserUi, so the refresh shows the logged-out
        // state. IS_VIP is reset only after that.
        AppUtils.currentUser = null;
        PreferenceHelper.instance.saveToken("");
        kotlinx.coroutines.internal.m_2.M(AppUtils.getString(R.string.login_out_success));
        GoodSettingActivity.refreshUserUi(activity);
        PreferenceHelper.instance.putBoolean("IS_VIP", false);
        dialog.dismiss();
        return a6.k_2.a;
    }
}
