package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodBuyVipActivity;
import cn.soldalia.notes.R;

import com.kaopiz.kprogresshud.KProgressHUD;

import runtime.KotlinIntrinsics;
import util.AppUtils;

/**
 * index 0 orders with pay type 2, index 1 restores earlier purchases, and any other index slides
 * the screen out and finishes it.
 */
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
                KotlinIntrinsics.checkNotNullParameter("this$0", goodBuyVipActivity);
                goodBuyVipActivity.payType = 2;
                goodBuyVipActivity.createOrder();
                return;
            case 1:
                int restorePayTypeDefault = GoodBuyVipActivity.defaultPayType;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodBuyVipActivity);
                // The HUD is built once on the first restore click and reused later. It is shown
                // again on every click.
                if (goodBuyVipActivity.progressHud == null) {
                    KProgressHUD kProgressHUD = new KProgressHUD(goodBuyVipActivity);
                    kProgressHUD.d();
                    kProgressHUD.c(goodBuyVipActivity.getString(R.string.vip_restore_checking));
                    kProgressHUD.b();
                    kProgressHUD.f = 2;
                    kProgressHUD.b = 0.5f;
                    goodBuyVipActivity.progressHud = kProgressHUD;
                }
                KProgressHUD progressHud = goodBuyVipActivity.progressHud;
                if (progressHud != null) {
                    progressHud.e();
                }
                // The restore coroutine is launched with VipRestoreErrorHandler attached through
                // r. The HUD shown above is not hidden here.
                AppUtils.launch(goodBuyVipActivity, new RestoreBuyCoroutine(goodBuyVipActivity, null)).r(new VipRestoreErrorHandler(goodBuyVipActivity));
                return;
            default:
                int closePayTypeDefault = GoodBuyVipActivity.defaultPayType;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodBuyVipActivity);
                goodBuyVipActivity.slideOutAndFinish();
                return;
        }
    }
}
