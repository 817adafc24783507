package app.ui;

import cn.soldalia.activity.GoodEditActivity;

/**
 * Runs a keyboard call on the edit field: showSoftInput for action 0 and hideSoftInput for every other value.
 */
public final class KeyboardRunnable implements Runnable {
    public final int action;
    public final GoodEditActivity activity;

    public KeyboardRunnable(GoodEditActivity goodEditActivity, int action) {
        this.action = action;
        this.activity = goodEditActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        switch (action) {
            case 0:
                com.blankj.utilcode.util.KeyboardUtils.showSoftInput(activity.contentEdit);
                return;
            default:
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity.contentEdit);
                return;
        }
    }
}
