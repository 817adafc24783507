/*
 * Two-argument error callback for a VIP restore on the purchase activity. The throwable is only
 * null-checked and never shown, so every failure gets the same message.
 */
package app.ui;

import cn.soldalia.activity.GoodBuyVipActivity;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.util.GoodToaster;
import com.drake.net.scope.AndroidScope;
import com.kaopiz.kprogresshud.KProgressHUD;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles a failed VIP restore: calls dismiss() on the progress HUD if there is one, then shows the
 * vip_restore_failed message.
 */
public final class VipRestoreErrorHandler extends Lambda<Unit> implements Function2<AndroidScope, Throwable, Unit> {
    public final GoodBuyVipActivity activity;

    public VipRestoreErrorHandler(GoodBuyVipActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AndroidScope scope, Throwable error) {
        // Both arguments must be non-null; the names passed are the Kotlin parameter names
        // reported on failure.
        Intrinsics.checkNotNullParameter(scope, "$this$catch");
        Intrinsics.checkNotNullParameter(error, "it");
        KProgressHUD hud = this.activity.progressHud;
        // progressHud may be null when no HUD was created, and the message is still shown in that
        // case.
        if (hud != null) {
            hud.dismiss();
        }
        GoodToaster.showToast(IntExtKt.res2Str(cn.soldalia.notes.R.string.vip_restore_failed));
        return Unit.INSTANCE;
    }
}
