/*
 * Runs one of three onboarding tasks as a Runnable, chosen by the action value: 0 turns the
 * reminder on when notifications are allowed but no reminder is set, 1 resets the first guide's
 * position while the guide is still on page 0, and any other value hides and stops the konfetti
 * view. Each task reads and changes fields of the given OnboardingActivity directly.
 */
package app.ui;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;

import cn.soldalia.util.GoodToaster;

import io.github.dramero.drafts.ext.ViewExtKt;
import reminder.ReminderManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * action selects the task: 0 checks the reminder, 1 resets the first guide position, and any
 * other value clears the konfetti view.
 */
public final class OnboardingTaskRunnable implements Runnable {
    public final int action;
    public final OnboardingActivity activity;

    public OnboardingTaskRunnable(OnboardingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Schedules only when both checks pass; for example, with notifications allowed
                // and a reminder already set, control falls through to the plain button refresh
                // below.
                if (ReminderManager.areNotificationsEnabled(activity)) {
                    if (!ReminderManager.isReminderEnabled()) {
                        ReminderManager.scheduleReminder(activity);
                        GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                        activity.updateReminderButton();
                        return;
                    }
                }
                // The button is refreshed on every case 0 path, so it also reflects a reminder
                // that stays off.
                activity.updateReminderButton();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Only page 0 is reset; once the user has moved to a later page the task does
                // nothing.
                if (activity.guidePage == 0) {
                    activity.resetGuide1Position();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EmojiKonfettView emojiKonfettView = activity.konfettiView;
                // A konfettiView that was never assigned throws a named uninitialized-property
                // error here instead of a plain NullPointerException later.
                if (emojiKonfettView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("konfettiView");
                    throw null;
                }
                // Hiding comes before stopping and resetting the animation.
                ViewExtKt.beGone(emojiKonfettView);
                // The field is read and checked again rather than reusing the local from above.
                EmojiKonfettView konfettiView = activity.konfettiView;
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
