package app.ui;

import app.prefs.PreferenceHelper;
import cn.soldalia.activity.SplashActivity;
import cn.soldalia.dialog.UserAgreementDialog;

/**
 * Runs when the user agreement is accepted: the "UserAgreement" flag is saved before the dialog
 * closes, then initCrashReport(false) is called.
 */
public final class UserAgreementAcceptAction extends m6.k_2 implements l6.a_2 {
    public final UserAgreementDialog dialog;
    public final SplashActivity activity;

    public UserAgreementAcceptAction(UserAgreementDialog dialog, SplashActivity activity) {
        super(0);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        PreferenceHelper.instance.putBoolean("UserAgreement", true);
        this.dialog.dismiss();
        int flag = SplashActivity.FLAG_NONE;
        this.activity.initCrashReport(false);
        return a6.k_2.a;
    }
}
