/*
 * One click listener for two controls on the search screen, chosen by the action code given at
 * construction: 0 finishes the activity, and any other value clears the search text.
 */
package app.ui;

import android.view.View;

import app.databinding.GoodSearchBinding;
import cn.soldalia.activity.GoodSearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final GoodSearchActivity activity;

    public SearchClickListener(GoodSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        GoodSearchActivity activity = this.activity;
        switch (action) {
            case 0:
                m6.i_2.f("this$0", activity);
                activity.finish();
                return;
            default:
                m6.i_2.f("this$0", activity);
                GoodSearchBinding binding = activity.binding;
                if (binding != null) {
                    binding.searchEditText.setText("");
                    return;
                } else {
                    // If m6.i_2.n returns, throw null still ends the click with a
                    // NullPointerException, so a null binding never reaches setText.
                    m6.i_2.n("binding");
                    throw null;
                }
        }
    }
}
