/*
 * Listens for global layout passes on a decor view that belongs to an OnboardingActivity. On each
 * pass it checks that both stored references are non-null, then fills a fresh Rect with the
 * window's visible display frame and reads the view's height.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.soldalia.activity.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OnboardingActivity activity;
    public final View decorView;

    public KeyboardLayoutListener(View view, OnboardingActivity onboardingActivity) {
        this.decorView = view;
        this.activity = onboardingActivity;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.decorView;
        Intrinsics.checkNotNullParameter(view, "$decorView");
        OnboardingActivity onboardingActivity = this.activity;
        Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        view.getHeight();
    }
}
