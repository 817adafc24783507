package app.ui;

import cn.soldalia.activity.GoodBuyVipActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Handles a failed VIP restore: calls a() on the progress HUD if there is one, then shows the
 * vip_restore_failed message.
 */
public final class VipRestoreErrorHandler extends m6.k_2 implements l6.p_2 {
    public final GoodBuyVipActivity activity;

    public VipRestoreErrorHandler(GoodBuyVipActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        m6.i_2.f("$this$catch", (com.drake.net.scope.a_2) obj);
        m6.i_2.f("it", (Throwable) obj2);
        KProgressHUD hud = this.activity.progressHud;
        // With no progress HUD, only the message is shown.
        if (hud != null) {
            hud.a();
        }
        kotlinx.coroutines.internal.m_2.M(a6.i_2.e1(cn.soldalia.notes.R.string.vip_restore_failed));
        return a6.k_2.a;
    }
}
