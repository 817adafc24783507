/*
 * Handles clicks on two onboarding buttons, chosen by the action value given at construction: 0
 * saves the first note through the activity, and any other value turns the reminder on. The
 * reminder path reads reminder and notification state from ReminderManager, then confirms it,
 * requests the notification permission on API 33 and up, shows the disabled-notifications dialog,
 * or schedules the reminder itself. Every path that confirms ends with updateReminderButton so the
 * button matches the new state.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.notes.R;

import cn.soldalia.util.GoodToaster;

import reminder.ReminderManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * action 0 saves the first note. Any other value handles the reminder button.
 */
public final class OnboardingNotificationClickListener implements View.OnClickListener {
    public final int action;
    public final OnboardingActivity activity;

    public OnboardingNotificationClickListener(OnboardingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Throws at once if the listener was built with a null activity, before any method
                // on it is called.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.saveFirstGoodNote();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // When the reminder is already on and notifications are allowed, only the tip and
                // the button refresh run; nothing is scheduled a second time.
                if (ReminderManager.isReminderEnabled()) {
                    if (ReminderManager.areNotificationsEnabled(activity)) {
                        GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                        activity.updateReminderButton();
                        return;
                    }
                }
                // From API 33 posting notifications needs a runtime permission, so this click only
                // starts the launcher and schedules nothing itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                    return;
                }
                // Below API 33 no permission can be requested, so notifications turned off for the
                // app lead to a dialog instead.
                if (!ReminderManager.areNotificationsEnabled(activity)) {
                    activity.showNotificationDisabledDialog();
                    return;
                }
                // Reached only below API 33 with notifications allowed.
                ReminderManager.scheduleReminder(activity);
                GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                activity.updateReminderButton();
                return;
        }
    }
}
