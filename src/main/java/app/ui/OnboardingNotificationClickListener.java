package app.ui;

import android.os.Build;
import android.view.View;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.notes.R;

import cn.soldalia.util.GoodToaster;

import reminder.ReminderManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * $r8$classId 0 saves the first note. Any other value handles the reminder button.
 */
public final class OnboardingNotificationClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final OnboardingActivity f$0;

    public OnboardingNotificationClickListener(OnboardingActivity onboardingActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = onboardingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                OnboardingActivity onboardingActivity = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                onboardingActivity.saveFirstGoodNote();
                return;
            default:
                OnboardingActivity onboardingActivity2 = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity2, "this$0");
                // If a reminder is already scheduled and notifications are on, this only repeats
                // the tip and refreshes the button without rescheduling.
                if (ReminderManager.isReminderEnabled()) {
                    if (ReminderManager.areNotificationsEnabled(onboardingActivity2)) {
                        GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                        onboardingActivity2.updateReminderButton();
                        return;
                    }
                }
                // On API 33 and above, POST_NOTIFICATIONS is a runtime permission. This branch
                // only launches the request and schedules nothing here.
                if (Build.VERSION.SDK_INT >= 33) {
                    onboardingActivity2.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    return;
                }
                // Below API 33, if the user has turned notifications off, a dialog is shown and
                // nothing is scheduled.
                if (!ReminderManager.areNotificationsEnabled(onboardingActivity2)) {
                    onboardingActivity2.showNotificationDisabledDialog();
                    return;
                }
                ReminderManager.scheduleReminder(onboardingActivity2);
                GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                onboardingActivity2.updateReminderButton();
                return;
        }
    }
}
