/*
 * Routes onboarding navigation clicks by the action value: 0 moves the activity's guide forward
 * one page, and every other value ends onboarding through finishOnboarding.
 */
package app.ui;

import android.view.View;

import cn.soldalia.activity.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * action 0 advances the guide. Ids 1 and above both end the onboarding through
 * finishOnboarding.
 */
public final class OnboardingStepClickListener implements View.OnClickListener {
    public final int action;
    public final OnboardingActivity activity;

    public OnboardingStepClickListener(OnboardingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int currentPage = activity.guidePage;
                // From page 2 this calls showGuidePage(3, true); on page 3 or higher the click
                // does nothing, so this path never moves guidePage past 3.
                if (currentPage < 3) {
                    activity.showGuidePage(currentPage + 1, true);
                    return;
                }
                return;
            // Case 1 and the default branch run the same code, so any nonzero action finishes
            // onboarding.
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finishOnboarding();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finishOnboarding();
                return;
        }
    }
}
