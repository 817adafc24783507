package app.ui;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;

import util.AppUtils;
import reminder.ReminderManager;
import runtime.KotlinIntrinsics;

/**
 * $r8$classId selects the task: 0 checks the reminder, 1 resets the first guide position, and any
 * other value clears the konfetti view.
 */
public final class OnboardingTaskRunnable implements Runnable {
    public final int $r8$classId;
    public final OnboardingActivity f$0;

    public OnboardingTaskRunnable(OnboardingActivity onboardingActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = onboardingActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                OnboardingActivity onboardingActivity = this.f$0;
                int reminderInit = OnboardingActivity.$r8$clinit;
                KotlinIntrinsics.checkNotNullParameter("this$0", onboardingActivity);
                ReminderManager reminderManager = ReminderManager.instance;
                reminderManager.getClass();
                // The reminder is scheduled and the tip shown only when notifications are enabled
                // and no reminder is scheduled yet. Every path still refreshes the reminder
                // button.
                if (ReminderManager.areNotificationsEnabled(onboardingActivity)) {
                    if (!ReminderManager.isReminderScheduled()) {
                        reminderManager.getClass();
                        ReminderManager.scheduleReminder(onboardingActivity);
                        kotlinx.coroutines.internal.m_2.K(R.string.onboarding_reminder_enabled_tip);
                        onboardingActivity.updateReminderButton();
                        return;
                    }
                }
                onboardingActivity.updateReminderButton();
                return;
            case 1:
                OnboardingActivity onboardingActivity2 = this.f$0;
                int resetInit = OnboardingActivity.$r8$clinit;
                KotlinIntrinsics.checkNotNullParameter("this$0", onboardingActivity2);
                // The reset applies only while guide page 0 is showing. On any later page the task
                // does nothing.
                if (onboardingActivity2.guidePage == 0) {
                    onboardingActivity2.resetGuide1Position();
                    return;
                }
                return;
            default:
                OnboardingActivity onboardingActivity3 = this.f$0;
                int konfettiInit = OnboardingActivity.$r8$clinit;
                KotlinIntrinsics.checkNotNullParameter("this$0", onboardingActivity3);
                EmojiKonfettView emojiKonfettView = onboardingActivity3.konfettiView;
                if (emojiKonfettView == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("konfettiView");
                    throw null;
                }
                // The view is cleared first. Then its animating flag is dropped before reset(),
                // and each step throws if konfettiView was never set.
                AppUtils.clearView(emojiKonfettView);
                EmojiKonfettView konfettiView = onboardingActivity3.konfettiView;
                if (konfettiView == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("konfettiView");
                    throw null;
                }
                konfettiView.animating = false;
                konfettiView.reset();
                return;
        }
    }
}
