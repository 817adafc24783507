/*
 * Invoked with no arguments, it reports option 1 to the dialog's onOptionSelected listener and
 * skips the call when no listener is set.
 */
package app.dialog.callbacks;

import cn.soldalia.dialog.UserAgreementDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AgreementDeclineAction extends Lambda implements Function0 {

    public final Object invoke() {
        // The listener is read on each call, so one set after construction is still used.
        Function1 callback = this.dialog.onOptionSelected;
        if (callback != null) {
            callback.invoke(1);
        }
        return Unit.INSTANCE;
    }

    public AgreementDeclineAction(UserAgreementDialog dialog) {
        super(0);
        this.dialog = dialog;
    }
    public final UserAgreementDialog dialog;
}
