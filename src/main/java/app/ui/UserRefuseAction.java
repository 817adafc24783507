package app.ui;

import cn.soldalia.activity.SplashActivity;
import cn.soldalia.dialog.UserAgreementDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when the user agreement is refused: the dialog closes and the app leaves, with nothing
 * stored.
 */
public final class UserRefuseAction extends Lambda<Unit> implements Function0<Unit> {
    public final UserAgreementDialog dialog;
    public final SplashActivity activity;

    public UserRefuseAction(UserAgreementDialog dialog, SplashActivity activity) {
        super(0);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        this.dialog.dismiss();
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
