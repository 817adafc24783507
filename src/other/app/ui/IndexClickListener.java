/*
 * Click listener for the index screen that passes the clicked view to one of the activity's static
 * handlers: action 0 goes to onAddNoteClicked and any other value to onCalendarClicked.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.GoodIndexActivity;

public final class IndexClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Only 0 is checked, so 1 and any other number open the calendar
     * handler.
     */
    public final int action;
    public final GoodIndexActivity activity;

    public IndexClickListener(GoodIndexActivity goodIndexActivity, int action) {
        this.action = action;
        this.activity = goodIndexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        GoodIndexActivity this_addIndexClickListeners = this.activity;
        switch (action) {
            case 0:
                GoodIndexActivity.onAddNoteClicked(this_addIndexClickListeners, view);
                return;
            default:
                GoodIndexActivity.onCalendarClicked(this_addIndexClickListeners, view);
                return;
        }
    }
}
