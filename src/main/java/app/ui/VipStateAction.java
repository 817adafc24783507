/*
 * Picks pay type 3 on the purchase activity and creates an order; payType is set first, so it
 * already holds 3 when createOrder runs.
 */
package app.ui;

import cn.soldalia.activity.GoodBuyVipActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VipStateAction extends Lambda<Unit> implements Function0<Unit> {
    public final GoodBuyVipActivity activity;

    public VipStateAction(GoodBuyVipActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        GoodBuyVipActivity activity = this.activity;
        activity.payType = 3;
        activity.createOrder();
        return Unit.INSTANCE;
    }
}
