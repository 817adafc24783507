package app.ui;

import cn.soldalia.activity.GoodEditActivity;

/**
 * Runs a keyboard call on the edit field: showSoftInput for action 0 and hideSoftInput for every other value.
 */
public final class KeyboardRunnable implements Runnable {
    public final int action;
    public final GoodEditActivity view;

    public KeyboardRunnable(GoodEditActivity goodEditActivity, int action) {
        this.action = action;
        this.view = goodEditActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        GoodEditActivity this_addSelectDateAction = this.view;
        switch (action) {
            case 0:
                com.blankj.utilcode.util.KeyboardUtils.showSoftInput(this_addSelectDateAction.contentEdit);
                return;
            default:
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this_addSelectDateAction.contentEdit);
                return;
        }
    }
}
