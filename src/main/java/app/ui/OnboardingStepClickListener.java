package app.ui;

import android.view.View;

import cn.soldalia.activity.OnboardingActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * $r8$classId 0 advances the guide. Ids 1 and above both end the onboarding through
 * finishOnboarding.
 */
public final class OnboardingStepClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final OnboardingActivity f$0;

    public OnboardingStepClickListener(OnboardingActivity onboardingActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = onboardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                OnboardingActivity onboardingActivity = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                int currentPage = onboardingActivity.guidePage;
                // Guide pages run from 0 to 3, so on page 3 the click is ignored and guidePage
                // never passes 3. For example, from page 2 the click shows page 3 with true.
                if (currentPage < 3) {
                    onboardingActivity.showGuidePage(currentPage + 1, true);
                    return;
                }
                return;
            case 1:
                OnboardingActivity onboardingActivity2 = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity2, "this$0");
                onboardingActivity2.finishOnboarding();
                return;
            default:
                OnboardingActivity onboardingActivity3 = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity3, "this$0");
                onboardingActivity3.finishOnboarding();
                return;
        }
    }
}
