package cn.soldalia.reminder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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

/**
 * Posts one reminder notification, morning or evening, chosen by the worker's input data.
 */
public final class GoodReminderWorker extends Worker {
    public GoodReminderWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // Each check that fails returns at once without posting anything.
        if (!ReminderManager.isReminderEnabled()) {
            return ListenableWorker.Result.success();
        }
        int i = Build.VERSION.SDK_INT;
        Context applicationContext = getApplicationContext();
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip this
        // check. 0 means the permission is granted.
        if (i >= 33 && ContextCompat.checkSelfPermission(applicationContext, "android.permission.POST_NOTIFICATIONS") != 0) {
            return ListenableWorker.Result.success();
        }
        if (!ReminderManager.shouldRemind(applicationContext)) {
            return ListenableWorker.Result.success();
        }
        // The reminder is recorded only after every skip check passes, and before the notification
        // is built.
        ReminderManager.recordReminder(applicationContext);
        // A missing or non-String value falls back to "morning". Any value other than "evening"
        // uses the morning messages.
        Object obj = getInputData().getKeyValueMap().get("extra_reminder_period");
        if (!(obj instanceof String)) {
            obj = null;
        }
        String str = (String) obj;
        if (str == null) {
            str = "morning";
        }
        Context context = applicationContext;
        int arrayRes = "evening".equals(str) ? R.array.reminder_evening_messages : R.array.reminder_morning_messages;
        String[] messages = SoldaLiaApplication.getAppContext().getResources().getStringArray(arrayRes);
        Random.Default random = Random.Default;
        // An empty resource array yields null here, which the next step replaces with the fallback
        // string.
        String str2 = messages.length == 0 ? null : messages[random.nextInt(messages.length)];
        if (str2 == null) {
            str2 = SoldaLiaApplication.getAppContext().getString(R.string.notification_fallback);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "good_happens_daily_reminder");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(context.getString(R.string.notification_title));
        builder.setContentText(str2);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(str2));
        builder.setAutoCancel(true);

        Context applicationContext2 = getApplicationContext();
        Intent intent = new Intent(applicationContext2, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(335544320);
        int i2 = PendingIntent.FLAG_IMMUTABLE;
        int i3 = PendingIntent.FLAG_UPDATE_CURRENT;

        // A fixed request code of 9200 with FLAG_UPDATE_CURRENT means both periods reuse one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext2, 9200, intent, i3 | i2);

        builder.setContentIntent(pendingIntent);
        builder.setPriority(0);

        Notification build = builder.build();

        // Each period has its own id, so an evening reminder leaves the morning one in place while
        // a repeat of the same period replaces it.
        int notificationId = "evening".equals(str) ? 9202 : 9201;
        NotificationManagerCompat.from(context).notify(notificationId, build);
        return ListenableWorker.Result.success();
    }
}
