/*
 * Dispatches the other settings clicks in the same way. Each instance keeps the
 * GoodSettingActivity and a fixed actionId, and onClick branches on the id. It can log in or out,
 * change skin, start sync, open search, toggle the daily reminder, buy VIP, rate the app, show the
 * user agreement or open the contact dialog. Several branches first check LoginSession or the
 * notification permission and change course on the result. Every id outside 0 to 7 opens the
 * contact dialog.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.activity.GoodBuyVipActivity;
import cn.soldalia.activity.GoodLoginActivity;
import cn.soldalia.activity.GoodSearchActivity;
import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.activity.GoodWebViewActivity;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.dialog.ContactUsDialog;
import cn.soldalia.dialog.UserLogoutConfirmDialog;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.fragment.ChangeSkinDialogFragment;
import cn.soldalia.fragment.GoodSyncDialogFragment;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;
import cn.soldalia.util.LanguageManager;
import kotlin.jvm.internal.Intrinsics;
import reminder.ReminderManager;

/**
 * Click handler for the remaining settings entries; actionId selects the entry.
 */
public final class SettingsMenuClickListener implements View.OnClickListener {
    /**
     * 0 login or logout, 1 skin, 2 sync, 3 search, 4 daily reminder toggle, 5 VIP purchase, 6 rate
     * in a store app, 7 user agreement; anything else opens contact.
     */
    public final int actionId;
    public final GoodSettingActivity settingsActivity;

    @Override
    public final void onClick(View v) {
        Intent intent;
        GoodSettingActivity goodSettingActivity;
        switch (this.actionId) {
            case 0:
                goodSettingActivity = this.settingsActivity;
                // checkNotNullParameter throws on a null activity, and every branch does this
                // first.
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                // When logged in, a logout confirmation opens with LogoutAction as its confirm
                // callback; otherwise the login screen opens directly.
                if (LoginSession.isLogin()) {
                    UserLogoutConfirmDialog userLogoutConfirmDialog = new UserLogoutConfirmDialog(goodSettingActivity);
                    userLogoutConfirmDialog.onConfirmCallback = new LogoutAction(goodSettingActivity, userLogoutConfirmDialog);
                    userLogoutConfirmDialog.show();
                    return;
                }
                goodSettingActivity.startActivity(new Intent(goodSettingActivity, GoodLoginActivity.class));
                return;
            case 1:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                ChangeSkinDialogFragment themeTipDialog = new ChangeSkinDialogFragment();
                themeTipDialog.show(goodSettingActivity.getSupportFragmentManager(), "");
                // The skin callback is set after show(), and ThemeTipAction.INSTANCE is one shared
                // object rather than a new action per click.
                themeTipDialog.setOnSkinChanged(ThemeTipAction.INSTANCE);
                return;
            case 2:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                // Each click creates a new sync fragment and stores it in importTask, replacing
                // any earlier reference the activity held.
                goodSettingActivity.importTask = new GoodSyncDialogFragment();
                goodSettingActivity.importTask.show(goodSettingActivity.getSupportFragmentManager(), "");
                return;
            case 3:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                goodSettingActivity.startActivity(new Intent(goodSettingActivity, GoodSearchActivity.class));
                return;
            case 4:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                boolean hasNotificationPermission = ReminderManager.areNotificationsEnabled(goodSettingActivity);
                boolean isReminderEnabled = ReminderManager.isReminderEnabled();
                // A missing notification permission only triggers the request and returns, leaving
                // the reminder setting as it was; the user has to tap again after granting.
                if (!hasNotificationPermission) {
                    ReminderManager.requestNotificationPermission(goodSettingActivity);
                    return;
                } else if (isReminderEnabled) {
                    // Cancel the scheduled morning and evening reminders and their shown notifications,
                    // then clear the flag
                    ReminderManager.cancelReminder(goodSettingActivity);
                    GoodToaster.showToast(IntExtKt.res2Str(R.string.daily_reminder_disabled_tip));
                    // Both toggle branches refresh the status shown on screen after changing the
                    // schedule.
                    goodSettingActivity.updateDailyReminderStatus();
                    return;
                } else {
                    ReminderManager.scheduleReminder(goodSettingActivity);
                    GoodToaster.showToast(IntExtKt.res2Str(R.string.daily_reminder_enabled_tip));
                    goodSettingActivity.updateDailyReminderStatus();
                    return;
                }
            case 5:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                if (LoginSession.isLogin()) {
                    // Without a login the VIP screen does not open; a toast explains this and the
                    // login screen starts instead.
                    intent = new Intent(goodSettingActivity, GoodBuyVipActivity.class);
                } else {
                    GoodToaster.showToast(IntExtKt.res2Str(R.string.login_tip));
                    intent = new Intent(goodSettingActivity, GoodLoginActivity.class);
                }
                goodSettingActivity.startActivity(intent);
                return;
            case 6:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                try {
                    String packageName = SoldaLiaApplication.getAppContext().getPackageName();
                    intent = new Intent("android.intent.action.VIEW");
                    // Builds a store URI from this app's package name, adds FLAG_ACTIVITY_NEW_TASK
                    // and wraps it in a chooser titled with good_score.
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goodSettingActivity.startActivity(Intent.createChooser(intent, IntExtKt.res2Str(R.string.good_score)));
                } catch (ActivityNotFoundException e) {
                    // If starting throws ActivityNotFoundException, the no_app_store toast is
                    // shown and the click ends there.
                    GoodToaster.showToast(IntExtKt.res2Str(R.string.no_app_store));
                }
                return;
            case 7:
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                // Opens the user agreement page, picking one of two addresses with
                // LanguageManager.isChinese().
                GoodWebViewActivity.start(goodSettingActivity, LanguageManager.isChinese() ? "https://diary.example/terms/" : "https://diary.example/terms/en/", IntExtKt.res2Str(R.string.user_agreement));
                return;
            default:
                // Any id above 7 opens the contact dialog, whose confirm callback is
                // SendFeedbackEmail bound to this activity.
                goodSettingActivity = this.settingsActivity;
                Intrinsics.checkNotNullParameter(goodSettingActivity, "this$0");
                ContactUsDialog contactUsAction = new ContactUsDialog(goodSettingActivity);
                contactUsAction.onConfirmCallback = new SendFeedbackEmail(goodSettingActivity);
                contactUsAction.show();
                return;
        }
    }

    public SettingsMenuClickListener(GoodSettingActivity settingsActivity, int actionId) {
        this.actionId = actionId;
        this.settingsActivity = settingsActivity;
    }
}
