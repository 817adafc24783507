/*
 * Handles item taps in two dialogs, chosen by the action value: 0 acts on the PDF save-or-share
 * list and any other value cancels the onboarding reminder. For the PDF list, index 0 exports with
 * exportPdf(true) once writing to external storage is allowed, and every other index calls
 * exportPdf(false). On API 23 to 28 a missing WRITE_EXTERNAL_STORAGE grant is requested first, and
 * StoragePermissionCallback takes over after the request.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import cn.soldalia.activity.GoodPdfActivity;
import cn.soldalia.activity.OnboardingActivity;

import reminder.ReminderManager;

/**
 * Id 0 handles the PDF chooser, and any other id cancels the reminder. activity is cast by id, so a
 * mismatched activity throws ClassCastException.
 */
public final class SaveDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public SaveDialogClickListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                GoodPdfActivity goodPdfActivity = (GoodPdfActivity) this.activity;
                // Any nonzero index takes the share path without checking permissions.
                if (which != 0) {
                    goodPdfActivity.exportPdf(false);
                    return;
                }
                // On API 30 needsPermission stays false and the export runs at once; on API 26
                // without the grant it becomes true.
                boolean needsPermission = false;
                int sdkInt = Build.VERSION.SDK_INT;
                // Storage permission is only requested on API 23-28
                if (sdkInt >= 23 && sdkInt < 29) {
                    if (!com.blankj.utilcode.util.PermissionUtils.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        needsPermission = true;
                    }
                }
                if (!needsPermission) {
                    goodPdfActivity.exportPdf(true);
                    return;
                }
                // This click does not export; export after the request is left to
                // StoragePermissionCallback, which is built with the same activity.
                com.blankj.utilcode.util.PermissionUtils permissionRequest = com.blankj.utilcode.util.PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                // The callback is assigned before request() is called.
                permissionRequest.callback(new StoragePermissionCallback(goodPdfActivity));
                permissionRequest.request();
                return;
            default:
                OnboardingActivity onboardingActivity = (OnboardingActivity) this.activity;
                // The onboarding activity is passed to ReminderManager as its context.
                ReminderManager.cancelReminder(onboardingActivity);
                return;
        }
    }
}
