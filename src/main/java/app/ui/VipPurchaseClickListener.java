/*
 * Handles three purchase-screen buttons of GoodBuyVipActivity, chosen by index. Index 0 orders
 * with pay type 2, index 1 restores earlier purchases behind a spinning progress HUD, and any
 * other index slides the screen out and finishes it.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodBuyVipActivity;
import cn.soldalia.notes.R;

import com.kaopiz.kprogresshud.KProgressHUD;

import kotlin.jvm.internal.Intrinsics;

public final class VipPurchaseClickListener implements View.OnClickListener {
    public final int index;
    public final GoodBuyVipActivity activity;

    public VipPurchaseClickListener(GoodBuyVipActivity goodBuyVipActivity, int index) {
        this.index = index;
        this.activity = goodBuyVipActivity;
    }

    @Override
    public final void onClick(View view) {
        int option = this.index;
        GoodBuyVipActivity goodBuyVipActivity = this.activity;
        switch (option) {
            case 0:
                int payTypeDefault = GoodBuyVipActivity.defaultPayType;
                Intrinsics.checkNotNullParameter(goodBuyVipActivity, "this$0");
                // Pay type 2 is assigned before createOrder is called, in contrast to pay type 1
                // in VipOptionClickListener.
                goodBuyVipActivity.payType = 2;
                goodBuyVipActivity.createOrder();
                return;
            case 1:
                int restorePayTypeDefault = GoodBuyVipActivity.defaultPayType;
                Intrinsics.checkNotNullParameter(goodBuyVipActivity, "this$0");
                // The HUD is built only once, cancellable, with a dim of 0.5 and the
                // restore-checking label. It is then kept on the activity, so later restore taps
                // reuse it instead of building a new one.
                if (goodBuyVipActivity.progressHud == null) {
                    KProgressHUD kProgressHUD = KProgressHUD.create(goodBuyVipActivity);
                    kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.setLabel(goodBuyVipActivity.getString(R.string.vip_restore_checking));
                    kProgressHUD.setCancellable(true);
                    kProgressHUD.setAnimationSpeed(2);
                    kProgressHUD.setDimAmount(0.5f);
                    goodBuyVipActivity.progressHud = kProgressHUD;
                }
                KProgressHUD progressHud = goodBuyVipActivity.progressHud;
                if (progressHud != null) {
                    progressHud.show();
                }
                // The restore coroutine is launched with VipRestoreErrorHandler attached through
                // restoreBuy. The HUD shown above is not hidden here.
                RestoreBuyCoroutineKt.restoreBuy(goodBuyVipActivity, new VipRestoreErrorHandler(goodBuyVipActivity));
                return;
            default:
                int closePayTypeDefault = GoodBuyVipActivity.defaultPayType;
                Intrinsics.checkNotNullParameter(goodBuyVipActivity, "this$0");
                // Any index other than 0 and 1 lands here, so such a button closes the screen
                // rather than failing.
                goodBuyVipActivity.slideOutAndFinish();
                return;
        }
    }
}
