/*
 * Receives activity results for two screens, chosen by kind. Kind 0 treats the result as a
 * notification permission grant for OnboardingActivity and either schedules the reminder or shows
 * the notifications-disabled dialog. Every other kind treats the result as an ActivityResult
 * returned to SplashActivity and copies the note id, the onboarding flag and the guide setting
 * from it onto the splash screen.
 */
package app.ui;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import cn.soldalia.activity.OnboardingActivity;
import cn.soldalia.activity.SplashActivity;
import cn.soldalia.notes.R;

import cn.soldalia.util.GoodToaster;

import dramero.github.io.baselib.utils.UserDefaults;
import reminder.ReminderManager;
import kotlin.jvm.internal.Intrinsics;

public final class ResultHandler implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public ResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        int currentKind = this.kind;
        Object targetObject = this.target;
        boolean fromOnboarding = false;
        switch (currentKind) {
            case 0:
                OnboardingActivity onboardingActivity = (OnboardingActivity) targetObject;
                Boolean granted = (Boolean) result;
                Intrinsics.checkNotNullParameter(onboardingActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(granted, "granted");
                // A granted permission alone is not enough: notifications must also be enabled for
                // the app. Otherwise control falls through to the disabled dialog, just as for a
                // denial.
                if (granted.booleanValue()) {
                    if (ReminderManager.areNotificationsEnabled(onboardingActivity)) {
                        ReminderManager.scheduleReminder(onboardingActivity);
                        GoodToaster.showToast(R.string.onboarding_reminder_enabled_tip);
                        onboardingActivity.updateReminderButton();
                        return;
                    }
                }
                onboardingActivity.showNotificationDisabledDialog();
                return;
            default:
                SplashActivity splashActivity = (SplashActivity) targetObject;
                ActivityResult activityResult = (ActivityResult) result;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                Intent intent = activityResult.getData();
                // Both extras are optional. With no data intent, the hint text becomes null and
                // the onboarding flag stays false.
                splashActivity.setHintText(intent != null ? intent.getStringExtra("extra_open_note_id") : null);
                Intent resultIntent = activityResult.getData();
                if (resultIntent != null) {
                    fromOnboarding = resultIntent.getBooleanExtra("extra_from_onboarding", false);
                }
                splashActivity.setAgreementChecked(fromOnboarding);
                // ShowGuide defaults to true when it was never stored, and the onboarding-started
                // flag is cleared last.
                splashActivity.setShowGuide(UserDefaults.getInstance().getBoolean("ShowGuide", true));
                splashActivity.setOnboardingStarted(false);
                return;
        }
    }
}
