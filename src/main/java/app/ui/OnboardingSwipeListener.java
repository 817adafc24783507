/*
 * Turns horizontal flings into onboarding page changes on the activity. Page 3 locks once
 * noteSaved is true: a back swipe there is then ignored, and a forward swipe finishes onboarding.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.soldalia.activity.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingSwipeListener extends GestureDetector.SimpleOnGestureListener {
    public final OnboardingActivity activity;

    public OnboardingSwipeListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Returning true claims the gesture, so the detector goes on to report the fling.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(e2, "e2");
        // With no start event both deltas are 0, so the thresholds below reject the fling.
        float dx = e2.getX() - (e1 != null ? e1.getX() : e2.getX());
        float dy = e2.getY() - (e1 != null ? e1.getY() : e2.getY());
        // Horizontal movement must dominate, with more than 100 px of travel and 100 px/s of
        // speed; for example dx -150, dy 40 and velocityX -800 count as a forward swipe.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 100.0f && Math.abs(velocityX) > 100.0f) {
            OnboardingActivity activity = this.activity;
            // Swipe right goes back a page, swipe left goes forward or finishes
            if (dx > 0.0f) {
                int page = activity.guidePage;
                if (page != 0 && (page != 3 || !activity.noteSaved)) {
                    activity.showGuidePage(page - 1, true);
                }
            } else {
                int page = activity.guidePage;
                if (page < 3) {
                    activity.showGuidePage(page + 1, true);
                } else if (page == 3 && activity.noteSaved) {
                    activity.finishOnboarding();
                }
            }
            return true;
        }
        return false;
    }
}
