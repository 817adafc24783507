/*
 * Runs as a WorkManager job that may post one reminder notification. It returns early without
 * notifying when reminders are off, when notification permission is missing, or when
 * ReminderManager reports that no reminder is due. Otherwise it records the reminder, picks a
 * random message for the period named in the input data, and posts a notification that opens
 * SplashActivity. Every path returns success, so WorkManager does not retry the job.
 */
package cn.soldalia.reminder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.activity.SplashActivity;
import cn.soldalia.notes.R;

import kotlin.random.Random;

import reminder.ReminderManager;

public final class GoodReminderWorker extends Worker {
    public GoodReminderWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        if (!ReminderManager.isReminderEnabled()) {
            return ListenableWorker.Result.success();
        }
        Context applicationContext = getApplicationContext();
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(applicationContext, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return ListenableWorker.Result.success();
        }
        if (!ReminderManager.shouldRemind(applicationContext)) {
            return ListenableWorker.Result.success();
        }
        // Recorded only after all three checks pass and before the notification is built.
        ReminderManager.recordReminder(applicationContext);
        // A missing key or a non-String value falls back to morning; any string other than exactly
        // "evening" also selects the morning messages and id.
        Object value = getInputData().getKeyValueMap().get("extra_reminder_period");
        if (!(value instanceof String)) {
            value = null;
        }
        String period = (String) value;
        if (period == null) {
            period = "morning";
        }
        int arrayRes = "evening".equals(period) ? R.array.reminder_evening_messages : R.array.reminder_morning_messages;
        String[] messages = SoldaLiaApplication.getAppContext().getResources().getStringArray(arrayRes);
        Random.Default random = Random.Default;
        // An empty resource array gives null here, which the fallback string below replaces.
        // Otherwise nextInt(n) picks an index in 0..n-1, for example 0..4 for five messages.
        String message = messages.length == 0 ? null : messages[random.nextInt(messages.length)];
        if (message == null) {
            message = SoldaLiaApplication.getAppContext().getString(R.string.notification_fallback);
        }
        // On API 26 and later this notification is shown only if a channel with this id has been
        // created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, "good_happens_daily_reminder");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(applicationContext.getString(R.string.notification_title));
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setAutoCancel(true);

        Intent intent = new Intent(applicationContext, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // API 31 and later require an explicit mutability flag. FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for request code 9200 and updates it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 9200, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Notification notification = builder.build();

        // Separate ids per period keep an evening notification from replacing a morning one, while
        // a second reminder of the same period replaces the first.
        int notificationId = "evening".equals(period) ? 9202 : 9201;
        NotificationManagerCompat.from(applicationContext).notify(notificationId, notification);
        return ListenableWorker.Result.success();
    }
}
