package app.ui;

import cn.soldalia.activity.GoodBuyVipActivity;

/**
 * payType is set to 3 before createOrder, so the order is created with that type.
 */
public final class VipStateAction extends m6.k_2 implements l6.a_2 {
    public final GoodBuyVipActivity activity;

    public VipStateAction(GoodBuyVipActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        GoodBuyVipActivity activity = this.activity;
        activity.payType = 3;
        activity.createOrder();
        return a6.k_2.a;
    }
}
