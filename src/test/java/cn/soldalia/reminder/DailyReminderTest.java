/*
 * Robolectric tests for the daily reminder. The settings row toggles two unique WorkManager works,
 * good_reminder_morning and good_reminder_evening. The worker posts a notification that opens the
 * splash screen, unless a note was written today. setUp installs a WorkManager whose executors run
 * on the calling thread, so enqueue and cancel take effect before the next line reads their state.
 * runWorker builds WorkerParameters by hand with the period as input, calls doWork, and reads the
 * notification by id. Without the notification permission, the toggle only requests it.
 */
package cn.soldalia.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.activity.SplashActivity;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.notes.R;
import reminder.ReminderManager;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // No ContentProvider (androidx.startup) runs under Robolectric: give WorkManager a fresh
        // in-memory instance that runs its work on the calling thread.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // setDelegate makes every WorkManager.getInstance call, in the app and here, return this
        // instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private WorkInfo.State state(String uniqueWork) throws Exception {
        // Unique work keeps one entry per name, so exactly one WorkInfo is expected. get() returns
        // at once because tasks run on this thread.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueWork).get();
        assertEquals(1, infos.size());
        return infos.get(0).getState();
    }

    /** Runs the worker the way WorkManager does, with its input data, and returns notification {@code id}. */
    private Notification runWorker(String period, int id) {
        // The period is the only input data. The run attempt count is 1 and the generation is 0.
        // The two nulls are the progress and foreground updaters.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("extra_reminder_period", period).build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, new WorkManagerTaskExecutor(Runnable::run),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        // doWork runs directly on this thread. It must return success both when it posts a
        // notification and when it stays quiet.
        assertEquals(ListenableWorker.Result.success(), new GoodReminderWorker(app, params).doWork());
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void settingsToggleSchedulesAndCancelsTheDailyWork() throws Exception {
        // Granted so the toggle goes straight to scheduling instead of asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        GoodSettingActivity activity = Robolectric.buildActivity(GoodSettingActivity.class).setup().get();

        // The first click turns the reminder on: both works are enqueued and the status text reads
        // as enabled.
        activity.binding.rlDailyReminder.performClick();
        assertTrue(ReminderManager.isReminderEnabled());
        assertEquals(WorkInfo.State.ENQUEUED, state("good_reminder_morning"));
        assertEquals(WorkInfo.State.ENQUEUED, state("good_reminder_evening"));
        assertEquals(activity.getString(R.string.daily_reminder_status_enabled),
                activity.binding.dailyReminderStatusTextView.getText().toString());

        // The second click turns it off. Both works stay listed, now in the CANCELLED state.
        activity.binding.rlDailyReminder.performClick();
        assertFalse(ReminderManager.isReminderEnabled());
        assertEquals(WorkInfo.State.CANCELLED, state("good_reminder_morning"));
        assertEquals(WorkInfo.State.CANCELLED, state("good_reminder_evening"));
    }

    @Test
    public void settingsToggleWithoutPermissionOnlyAsksForIt() {
        GoodSettingActivity activity = Robolectric.buildActivity(GoodSettingActivity.class).setup().get();
        activity.binding.rlDailyReminder.performClick();
        // Without the grant, the click only requests POST_NOTIFICATIONS, and the reminder stays
        // off.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(ReminderManager.isReminderEnabled());
    }

    @Test
    public void workerPostsNotificationThatOpensTheApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ReminderManager.scheduleReminder(app);
        // The evening run is read back under id 9202, and the morning test below uses 9201.
        Notification posted = runWorker("evening", 9202);
        assertNotNull(posted);
        assertEquals(app.getString(R.string.notification_title), posted.extras.getString(Notification.EXTRA_TITLE));
        // The content intent targets the splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void workerStaysQuietWhenANoteWasWrittenToday() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ReminderManager.scheduleReminder(app);
        // A note dated now counts as written today, so the morning run posts nothing and the
        // lookup gives null.
        GoodNoteDao.createNote("a good thing", System.currentTimeMillis(), Collections.emptyList());
        assertNull(runWorker("morning", 9201));
    }
}
