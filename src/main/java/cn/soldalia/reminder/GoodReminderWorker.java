package cn.soldalia.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.activity.SplashActivity;
import cn.soldalia.notes.R;

import compat.ResourceCompat;

import notification.NotificationSender;
import notification.TextStyle;

import randomness.RandomSource;

import reminders.ReminderManager;

/**
 * Posts one reminder notification, morning or evening, chosen by the worker's input data.
 */
public final class GoodReminderWorker extends Worker {
    public GoodReminderWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    public final ListenableWorker.a_2.c_2 doWork() {
        // Each check that fails returns at once without posting anything.
        if (!ReminderManager.isEnabled()) {
            return new ListenableWorker.a_2.c_2();
        }
        int i = Build.VERSION.SDK_INT;
        Context applicationContext = getApplicationContext();
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip this
        // check. 0 means the permission is granted.
        if (i >= 33 && ResourceCompat.checkSelfPermission(applicationContext, "android.permission.POST_NOTIFICATIONS") != 0) {
            return new ListenableWorker.a_2.c_2();
        }
        if (!ReminderManager.shouldRemind(applicationContext)) {
            return new ListenableWorker.a_2.c_2();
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
        String[] messages = SoldaLiaApplication.Companion.getContext().getResources().getStringArray(arrayRes);
        RandomSource.Default random = RandomSource.DEFAULT;
        // An empty resource array yields null here, which the next step replaces with the fallback
        // string.
        String str2 = messages.length == 0 ? null : messages[random.nextInt(messages.length)];
        if (str2 == null) {
            str2 = SoldaLiaApplication.Companion.getContext().getString(R.string.notification_fallback);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "good_happens_daily_reminder");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(context.getString(R.string.notification_title));
        builder.setContentText(str2);
        TextStyle bigTextStyle = new TextStyle();
        bigTextStyle.bigText = NotificationCompat.Builder.limitCharSequenceLength(str2);
        builder.setStyle(bigTextStyle);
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

        NotificationSender sender = new NotificationSender(context);
        // Each period has its own id, so an evening reminder leaves the morning one in place while
        // a repeat of the same period replaces it.
        int notificationId = "evening".equals(str) ? 9202 : 9201;
        Bundle extras = build.extras;
        boolean useSideChannel = extras != null && extras.getBoolean("android.support.useSideChannel");
        NotificationManager notificationManager = sender.notificationManager;
        if (useSideChannel) {
            // Hand the notification to the side channel and clear any copy posted directly
            NotificationSender.NotifyTask task = new NotificationSender.NotifyTask(context.getPackageName(), notificationId, build);
            synchronized (NotificationSender.LOCK) {
                if (NotificationSender.sideChannelManager == null) {
                    NotificationSender.sideChannelManager = new NotificationSender.SideChannelManager(context.getApplicationContext());
                }
                NotificationSender.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
            }
            notificationManager.cancel(null, notificationId);
        } else {
            notificationManager.notify(null, notificationId, build);
        }
        return new ListenableWorker.a_2.c_2();
    }
}
