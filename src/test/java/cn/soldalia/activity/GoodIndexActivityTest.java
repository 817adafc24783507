/*
 * Tests the main note list screen over notes created through GoodNoteDao before or after it opens.
 * open sets up the screen, drains the main looper, and records the controller so the @After method
 * can take every opened screen down to destroyed. The tests read rows through the RecyclerView's
 * view holders, follow the intents that taps start, post the new-note event on BusUtils, and build
 * up notes toward the backup reminder's threshold.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.dialog.BackupReminderDialog;
import cn.soldalia.event.RefreshNewEvent;
import cn.soldalia.fragment.GoodSyncDialogFragment;
import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodIndexActivityTest {
    /**
     * 86,400,000 ms; spacing notes by whole days gives them distinct dates.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Holds every controller opened in a test, including both screens of the reminder test.
     */
    private final List<ActivityController<GoodIndexActivity>> opened = new ArrayList<>();

    private GoodIndexActivity open() {
        ActivityController<GoodIndexActivity> controller = Robolectric.buildActivity(GoodIndexActivity.class).setup();
        opened.add(controller);
        // Runs work posted during setup before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Each screen leaves the event bus when it is destroyed, as in the app. */
    @After
    public void closeScreens() {
        for (ActivityController<GoodIndexActivity> controller : opened) {
            // Pause and stop come first, so the lifecycle reaches destroy in its normal order.
            controller.pause().stop().destroy();
        }
    }

    private String contentAt(GoodIndexActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.goodNoteListView);
        // A holder exists only for rows that are laid out; the tests read the first positions.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void listShowsSavedNotesNewestFirstAndOpensThem() {
        long now = System.currentTimeMillis();
        // Dated two days and one day back, so newest-first puts "newer" at position 0.
        GoodNoteDao.createNote("older", now - 2 * DAY, Collections.emptyList());
        GoodNoteBean newer = GoodNoteDao.createNote("newer", now - DAY, Collections.emptyList());
        GoodIndexActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.goodNoteListView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer", contentAt(activity, 0));
        assertEquals("older", contentAt(activity, 1));
        // With notes present, the empty sample card is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyContainerView).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodEditActivity.class.getName(), intent.getComponent().getClassName());
        // A row click passes the note's id under KEY_LOCAL_ID.
        assertEquals(newer.getNoteId(), intent.getStringExtra("KEY_LOCAL_ID"));
    }

    @Test
    public void emptyListShowsTheSampleCardAndAddOpensAnEmptyEditor() {
        GoodIndexActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyContainerView).getVisibility());

        activity.findViewById(R.id.iv_add).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodEditActivity.class.getName(), intent.getComponent().getClassName());
        // The add button passes no KEY_LOCAL_ID.
        assertNull(intent.getStringExtra("KEY_LOCAL_ID"));
    }

    @Test
    public void pictureTapOpensThePreview() throws Exception {
        // The picture path need not exist; only the tap and the intent it starts are checked.
        GoodNoteDao.createNote("with picture", System.currentTimeMillis(), Collections.singletonList("/sdcard/a.jpg"));
        GoodIndexActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.goodNoteListView);

        // Resets PictureSelector's double-open guard, whose time is kept across tests.
        GoodEditActivityTest.allowPictureSelector();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.oneImageView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the package prefix is checked, so any screen from the picture library passes.
        assertTrue(intent.getComponent().getClassName().startsWith("com.luck.picture.lib"));
    }

    @Test
    public void newNoteEventAddsItRunsConfettiAndRefreshesWidgets() {
        GoodIndexActivity activity = open();
        // Created after open, so the list can learn of it only through the event.
        GoodNoteBean note = GoodNoteDao.createNote("new one", System.currentTimeMillis(), Collections.emptyList());

        BusUtils.post(GoodIndexActivity.EVENT_ADD_NEWEST_NOTE, new RefreshNewEvent(note.getNoteId(), false));
        // Advances 600 ms of looper time so that delayed posts from the event handler run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals("new one", contentAt(activity, 0));
        assertTrue(((EmojiKonfettView) activity.findViewById(R.id.konfettiView)).getRunning());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Any broadcast with the widget update action passes; its extras are not checked.
        assertTrue(broadcasts.stream().anyMatch(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())));
    }

    @Test
    public void backupReminderShowsFromTwentyNotesAndOpensTheBackupSheet() {
        // SPUtils keeps one preferences object for the whole test JVM: start from no reminder history.
        SPUtils.getInstance().clear();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 19; i++) {
            // Nineteen notes, one per day back from today, which is one short of the twenty the
            // test name gives.
            GoodNoteDao.createNote("note " + i, now - i * DAY, Collections.emptyList());
        }
        open();
        // getLatestDialog may be null or another dialog here; either passes.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof BackupReminderDialog));

        // The twentieth note is added, then a fresh screen is opened so the count is checked again
        // at setup.
        GoodNoteDao.createNote("note 19", now - 19 * DAY, Collections.emptyList());
        GoodIndexActivity activity = open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BackupReminderDialog);
        // The fragment lookup after the idle finds the backup sheet under the tag backup.
        ShadowDialog.getLatestDialog().findViewById(R.id.goBackupButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("backup") instanceof GoodSyncDialogFragment);
    }
}
