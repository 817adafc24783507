/*
 * Click listener for the index screen that passes the clicked view to one of the activity's static
 * handlers: action 0 goes to onSettingClicked and any other value to onEmptyViewClicked.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodIndexActivity;

public final class IndexActionListener implements View.OnClickListener {
    /**
     * Fixed at construction. Only 0 is checked, so 1 and any other number reach the empty-view
     * handler.
     */
    public final int action;
    public final GoodIndexActivity activity;

    public IndexActionListener(GoodIndexActivity goodIndexActivity, int action) {
        this.action = action;
        this.activity = goodIndexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        GoodIndexActivity this_addIndexActionListeners = this.activity;
        switch (action) {
            case 0:
                GoodIndexActivity.onSettingClicked(this_addIndexActionListeners, view);
                return;
            default:
                GoodIndexActivity.onEmptyViewClicked(this_addIndexActionListeners, view);
                return;
        }
    }
}
