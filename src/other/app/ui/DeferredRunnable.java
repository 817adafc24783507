/*
 * One Runnable carries out one of four deferred jobs, chosen by the action code, and reads two
 * untyped objects whose types depend on that code. 0 shows the index rain toast. 1 fades and
 * shrinks a card, then passes it with its root to an end action. 2 applies a star map load result
 * to its activity. Any other value notifies the JS bridge of rain usage. Each branch casts its
 * objects, so callers must pass types that match the code.
 */
package app.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.soldalia.activity.GoodIndexActivity;
import cn.soldalia.starmap.StarMapActivity;

import com.google.gson.Gson;

import java.util.List;

import m6.r_2;
import starmap.StarMapJsBridge;
import starmap.StarMapManager;

public final class DeferredRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    public DeferredRunnable(int action, Object first, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        Object second = this.second;
        Object first = this.first;
        switch (action) {
            case 0:
                GoodIndexActivity.showRainToast((List) first, (r_2) second);
                return;
            case 1: {
                View card = (LinearLayout) first;
                FrameLayout rootView = (FrameLayout) second;
                // Worked numbers: the card goes to alpha 0 and scale 0.9 over 300 ms on an
                // accelerating curve. The end action is built with code 2, the root and the card.
                card.animate().alpha(0.0f).scaleX(0.9f).scaleY(0.9f).setDuration(300L).setInterpolator(new AccelerateInterpolator()).withEndAction(new u.s_2(2, rootView, card)).start();
                return;
            }
            case 2: {
                StarMapActivity activity = (StarMapActivity) second;
                // The first object is a result: either the loaded list or a failure
                if (!(first instanceof a6.f_2.a_2)) {
                    List list = (List) first;
                    Gson gson = StarMapManager.gson;
                    activity.cachedData = StarMapManager.loadCachedData();
                    activity.pageIndex = 0;
                    StarMapActivity.onDataLoaded(activity, list);
                }
                // This check runs separately from the one above. onLoadFailed runs only when a
                // non-null throwable comes back for the result.
                Throwable e = a6.f_2.a(first);
                if (e != null) {
                    StarMapActivity.onLoadFailed(activity, e);
                }
                return;
            }
            default:
                StarMapJsBridge.notifyRainUsage((StarMapJsBridge) first, (String) second);
                return;
        }
    }
}
