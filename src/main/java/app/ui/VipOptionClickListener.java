/*
 * Handles clicks on one of three VIP options in GoodBuyVipActivity, picked by the index given at
 * construction. Index 0 starts an order with pay type 1, index 1 opens the exchange screen, and
 * any other index shows the forever-VIP dialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import cn.soldalia.activity.GoodBuyVipActivity;
import cn.soldalia.activity.GoodExchangeVipActivity;
import cn.soldalia.dialog.ForeverVipDialog;

import kotlin.jvm.internal.Intrinsics;

public final class VipOptionClickListener implements View.OnClickListener {
    public final int index;
    public final GoodBuyVipActivity activity;

    public VipOptionClickListener(GoodBuyVipActivity goodBuyVipActivity, int index) {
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
                // payType is assigned before createOrder is called. This option uses 1, while
                // index 0 of VipPurchaseClickListener uses 2.
                goodBuyVipActivity.payType = 1;
                goodBuyVipActivity.createOrder();
                return;
            case 1:
                int exchangePayTypeDefault = GoodBuyVipActivity.defaultPayType;
                Intrinsics.checkNotNullParameter(goodBuyVipActivity, "this$0");
                goodBuyVipActivity.startActivity(new Intent(goodBuyVipActivity, GoodExchangeVipActivity.class));
                return;
            default:
                int foreverPayTypeDefault = GoodBuyVipActivity.defaultPayType;
                Intrinsics.checkNotNullParameter(goodBuyVipActivity, "this$0");
                ForeverVipDialog foreverVipDialog = new ForeverVipDialog(goodBuyVipActivity);
                // The dialog's action callback is wired to a VipStateAction for this activity
                // before the dialog is shown.
                foreverVipDialog.onActionCallback = new VipStateAction(goodBuyVipActivity);
                foreverVipDialog.show();
                return;
        }
    }
}
