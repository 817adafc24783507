/*
 * Turns the daily reminder on and off and decides whether a reminder may be posted now.
 * scheduleReminder creates the notification channel and enqueues two uniquely named one-day
 * periodic works. Their first runs are timed for the next 09:00 and 21:00. It then sets the
 * enabled flag. cancelReminder cancels both works, removes two fixed notification ids and clears
 * the flag. shouldRemind and recordReminder share KEY_LAST_REMINDER: one reads the last posted
 * time and the other writes the current time. Every flag goes through UserDefaults.getInstance, so
 * UserDefaults.init must have run first or these calls throw.
 */
package reminder

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.notes.R
import cn.soldalia.reminder.GoodReminderWorker
import dramero.github.io.baselib.utils.UserDefaults
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Daily reminder: two periodic works (morning and evening) that run GoodReminderWorker.
 */
object ReminderManager {
    const val KEY_ENABLED = "DailyReminderEnabled"
    const val KEY_LAST_REMINDER = "LastReminderTime"
    const val CHANNEL_ID = "good_happens_daily_reminder"
    const val EXTRA_PERIOD = "extra_reminder_period"
    const val WORK_MORNING = "good_reminder_morning"
    const val WORK_EVENING = "good_reminder_evening"
    const val MORNING_HOUR = 9
    const val EVENING_HOUR = 21
    /**
     * A permission result comes back to the activity's onRequestPermissionsResult under this
     * request code.
     */
    const val REQUEST_NOTIFICATION_PERMISSION = 9203

    @JvmStatic
    fun isReminderEnabled(): Boolean {
        // With a Boolean default, getValue reads through getBoolean, so a flag that was never set
        // reads as false.
        return UserDefaults.getInstance().getValue(KEY_ENABLED, false) as Boolean
    }

    /** Notifications may be posted: the runtime permission (API 33+) is granted and the app's notifications are on. */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        !lacksPermission(context) && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** API 33+ asks for POST_NOTIFICATIONS at run time; it is not granted yet. */
    private fun lacksPermission(context: Context) = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED

    /** Asks for the permission on API 33+, otherwise opens the app's notification settings. */
    @JvmStatic
    fun requestNotificationPermission(activity: Activity) {
        if (lacksPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_NOTIFICATION_PERMISSION)
            return
        }
        // This is reached when the runtime permission is not missing, either granted or below API
        // 33. Notifications may still be switched off there, so the settings screen is the only
        // remaining way to turn them on.
        activity.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        )
    }

    @JvmStatic
    fun scheduleReminder(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so this is
            // repeated on every schedule call.
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
        val workManager = WorkManager.getInstance(context)
        // Under UPDATE, scheduling again changes the existing work under each name instead of
        // adding another, so each name holds at most one reminder work.
        workManager.enqueueUniquePeriodicWork(WORK_MORNING, ExistingPeriodicWorkPolicy.UPDATE, dailyWork("morning", MORNING_HOUR))
        workManager.enqueueUniquePeriodicWork(WORK_EVENING, ExistingPeriodicWorkPolicy.UPDATE, dailyWork("evening", EVENING_HOUR))
        UserDefaults.getInstance().setValue(KEY_ENABLED, true)
    }

    /**
     * The input data carries "morning" or "evening" under EXTRA_PERIOD. Only the initial delay
     * aligns the first run to the hour; later runs follow the one-day interval.
     */
    private fun dailyWork(period: String, hour: Int) =
        PeriodicWorkRequest.Builder(GoodReminderWorker::class.java, 1, TimeUnit.DAYS)
            .setInitialDelay(delayUntil(hour), TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder().putString(EXTRA_PERIOD, period).build())
            .build()

    /**
     * Returns the milliseconds from now to the next time the given hour starts. At 08:00 for hour
     * 9 it gives 3,600,000. At 21:30 for hour 21, today's 21:00 has passed, so the next day's is
     * used: 84,600,000.
     */
    private fun delayUntil(hour: Int): Long {
        val now = Calendar.getInstance()
        val next = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The test uses !after, so a time exactly on the hour also moves to the next day and the
        // delay is never zero or negative.
        if (!next.after(now)) next.add(Calendar.DAY_OF_MONTH, 1)
        return next.timeInMillis - now.timeInMillis
    }

    /** Cancels both works and the notifications they posted. */
    @JvmStatic
    fun cancelReminder(context: Context) {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork(WORK_MORNING)
        workManager.cancelUniqueWork(WORK_EVENING)
        NotificationManagerCompat.from(context).cancel(9201)
        NotificationManagerCompat.from(context).cancel(9202)
        UserDefaults.getInstance().setValue(KEY_ENABLED, false)
    }

    /** No reminder when a note was written today or one was already posted within the hour. */
    @JvmStatic
    fun shouldRemind(context: Context): Boolean {
        // The default of 0 means never reminded, which always clears the one-hour gap.
        val last = UserDefaults.getInstance().getValue(KEY_LAST_REMINDER, 0L) as Long
        // Both conditions must hold: no note today, and at least an hour since the last reminder.
        // A reminder recorded at 20:30 blocks one at 21:00 because only 30 minutes have passed. If
        // today's count is non-zero, the time is not checked.
        return GoodNoteDao.fetchTodayNoteCount() == 0 && System.currentTimeMillis() - last >= TimeUnit.HOURS.toMillis(1)
    }

    @JvmStatic
    fun recordReminder(context: Context) {
        // Stores the current time, which shouldRemind compares against for the one-hour gap.
        UserDefaults.getInstance().setValue(KEY_LAST_REMINDER, System.currentTimeMillis())
    }
}
