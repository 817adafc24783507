/*
 * Runs when the splash screen's user agreement dialog is accepted: stores the acceptance, closes
 * the dialog, then starts crash reporting on the activity with false.
 */
package app.ui;

import dramero.github.io.baselib.utils.UserDefaults;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import cn.soldalia.activity.SplashActivity;
import cn.soldalia.dialog.UserAgreementDialog;

public final class UserAgreementAcceptAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserAgreementDialog dialog;
    public final SplashActivity activity;

    public UserAgreementAcceptAction(UserAgreementDialog dialog, SplashActivity activity) {
        super(0);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        // The flag is written first, so the acceptance is stored even if a later step throws.
        UserDefaults.getInstance().putBoolean("UserAgreement", true);
        this.dialog.dismiss();
        this.activity.initCrashReport(false);
        return Unit.INSTANCE;
    }
}
