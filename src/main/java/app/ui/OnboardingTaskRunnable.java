package app.ui;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;

import cn.soldalia.util.GoodToaster;

import io.github.dramero.drafts.ext.ViewExtKt;
import reminder.ReminderManager;
import kotlin.jvm.internal.Intrinsics;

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
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                // The reminder is scheduled and the tip shown only when notifications are enabled
                // and no reminder is scheduled yet. Every path still refreshes the reminder
                // button.
                if (ReminderManager.areNotificationsEnabled(onboardingActivity)) {
                    if (!ReminderManager.isReminderEnabled()) {
                        ReminderManager.scheduleReminder(onboardingActivity);
                        GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                        onboardingActivity.updateReminderButton();
                        return;
                    }
                }
                onboardingActivity.updateReminderButton();
                return;
            case 1:
                OnboardingActivity onboardingActivity2 = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity2, "this$0");
                // The reset applies only while guide page 0 is showing. On any later page the task
                // does nothing.
                if (onboardingActivity2.guidePage == 0) {
                    onboardingActivity2.resetGuide1Position();
                    return;
                }
                return;
            default:
                OnboardingActivity onboardingActivity3 = this.f$0;
                Intrinsics.checkNotNullParameter(onboardingActivity3, "this$0");
                EmojiKonfettView emojiKonfettView = onboardingActivity3.konfettiView;
                if (emojiKonfettView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("konfettiView");
                    throw null;
                }
                // The view is cleared first. Then its animating flag is dropped before reset(),
                // and each step throws if konfettiView was never set.
                ViewExtKt.beGone(emojiKonfettView);
                EmojiKonfettView konfettiView = onboardingActivity3.konfettiView;
                if (konfettiView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("konfettiView");
                    throw null;
                }
                konfettiView.setRunning(false);
                konfettiView.reset();
                return;
        }
    }
}
