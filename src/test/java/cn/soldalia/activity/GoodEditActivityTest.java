/*
 * Covers the note editor: saving, validation, date picking, picture adding, trashing, and the
 * limits for users who are not VIP. Before each test the shared note list and the session user are
 * reset. The editor is then opened with extras for a new note, an existing note by KEY_LOCAL_ID,
 * or a preset date under key_calendar. Saves finish on an IO thread, so waitForNotes polls
 * GoodNoteDao and drains the main looper before the assertions. The picture test calls the
 * selector's result callback directly, and the VIP tests create ten notes so that the typed note
 * is the eleventh.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.bean.GoodUserBean;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.dialog.SelectDateDialog;
import cn.soldalia.notes.R;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoodEditActivityTest {

    @Before
    public void reset() {
        // SharedGoodNoteList is static and outlives a test unless it is emptied.
        GoodNoteCache.SharedGoodNoteList.clear();
        // A null user is the logged-out state, which the log-in test relies on.
        LoginSession.currentUser = null;
    }

    private GoodEditActivity open(Intent intent) {
        return Robolectric.buildActivity(GoodEditActivity.class, intent).setup().get();
    }

    private GoodEditActivity openNew() {
        return open(new Intent(RuntimeEnvironment.getApplication(), GoodEditActivity.class));
    }

    private GoodEditActivity openExisting(GoodNoteBean note) {
        // The shared list is filled from the store before the editor opens with the note's id.
        GoodNoteCache.SharedGoodNoteList.addAll(GoodNoteDao.fetchAllNote());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodEditActivity.class);
        intent.putExtra("KEY_LOCAL_ID", note.getNoteId());
        intent.putExtra("key_new_calendar", true);
        return open(intent);
    }

    /** The save runs on an IO thread and reports back on the main thread. */
    private void waitForNotes(int count) throws InterruptedException {
        // Polls up to 100 times, about two seconds, until the store holds count notes. For a save
        // that should be refused, the loop simply runs out.
        for (int i = 0; i < 100 && GoodNoteDao.fetchAllNote().size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This last pause and drain let the main-thread work that follows the write, such as
        // finishing the screen, run even when the count was already met.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** PictureSelector ignores a second open within 600 ms of the last, a time kept across tests. */
    static void allowPictureSelector() throws Exception {
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A time far in the past makes the next open count as more than 600 ms after the last one.
        last.setLong(null, -100000L);
    }

    private void write(GoodEditActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.content)).setText(text);
    }

    private void logIn(boolean vip) {
        GoodUserBean user = new GoodUserBean();
        user.setOpenid("open-id");
        // A day from now gives a future expiry; 0 gives none.
        user.setVipExpireDate(vip ? System.currentTimeMillis() + 86400000L : 0L);
        // Set directly on the session field rather than through LoginSession.updateUser.
        LoginSession.currentUser = user;
    }

    @Test
    public void newNoteIsSaved() throws Exception {
        GoodEditActivity activity = openNew();
        write(activity, "Tea with a friend");
        activity.findViewById(R.id.iv_ok).performClick();
        waitForNotes(1);

        assertTrue(activity.isFinishing());
        List<GoodNoteBean> notes = GoodNoteDao.fetchAllNote();
        assertEquals(1, notes.size());
        assertEquals("Tea with a friend", notes.get(0).getContent());
    }

    @Test
    public void emptyNoteIsNotSaved() throws Exception {
        GoodEditActivity activity = openNew();
        activity.findViewById(R.id.iv_ok).performClick();
        // Nothing is saved, so this waits the full two seconds before the checks.
        waitForNotes(1);

        // An empty note keeps the editor open and writes nothing to the store.
        assertFalse(activity.isFinishing());
        assertTrue(GoodNoteDao.fetchAllNote().isEmpty());
    }

    @Test
    public void pickedDateBecomesTheNoteDate() throws Exception {
        GoodNoteBean note = GoodNoteDao.createNote("walk", System.currentTimeMillis(), Collections.emptyList());
        GoodEditActivity activity = openExisting(note);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Saved untouched, the dialog keeps the day it shows, today.
        activity.findViewById(R.id.ll_date).performClick();
        ((SelectDateDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.saveImageView).performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), activity.calendar.get(Calendar.YEAR));

        activity.findViewById(R.id.ll_date).performClick();
        SelectDateDialog dialog = (SelectDateDialog) ShadowDialog.getLatestDialog();
        // The picker's wheels are year, month and day; turn them to yesterday.
        int[] values = {yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)};
        // The month wheel is 1-based while Calendar's month is 0-based, hence the + 1 above. For
        // example, March is 2 in Calendar and 3 on the wheel.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) dialog.dateTimePicker.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // NumberPicker.setValue does not notify the listener, so the change is passed to it by
            // hand with the old and new values, as a user's scroll would.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        dialog.findViewById(R.id.saveImageView).performClick();

        // The day label shows the plain number with no leading zero, as String.valueOf gives it.
        assertEquals(String.valueOf(yesterday.get(Calendar.DAY_OF_MONTH)), ((TextView) activity.findViewById(R.id.tv_day)).getText().toString());
        activity.findViewById(R.id.iv_ok).performClick();
        waitForNotes(1);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(GoodNoteDao.getNoteById(note.getNoteId()).getDate());
        // Comparing the day of year checks the date part of the stored timestamp, whatever time of
        // day it keeps.
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void pickedPictureIsAddedAndSavedWithTheNote() throws Exception {
        // The file holds three bytes; the checks below look only at whether the copy exists and at
        // its path.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Granted up front, so no permission request stands between the tap and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        GoodEditActivity activity = openNew();

        allowPictureSelector();
        activity.findViewById(R.id.iv_add_image).performClick();
        // The picker's screen is declared, as the merged manifest of a device build has it.
        assertNotNull(activity.getPackageManager().resolveActivity(shadowOf(activity).getNextStartedActivity(), 0));
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getAbsolutePath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the callback the editor registered with the selector, as if the picker had
        // returned this one file.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        assertEquals(1, activity.adapter.getItemCount());

        activity.findViewById(R.id.iv_ok).performClick();
        waitForNotes(1);
        List<String> pictures = GoodNoteDao.fetchAllNote().get(0).getPictures();
        assertEquals(1, pictures.size());
        assertTrue(new File(pictures.get(0)).exists());
        // The stored path differs from the source, so the editor saved its own copy of the
        // picture.
        assertFalse(pictures.get(0).equals(picture.getAbsolutePath()));
    }

    @Test
    public void noThirdPictureCanBeAdded() {
        GoodEditActivity activity = openNew();
        // Two paths put straight into the adapter reach the limit without going through the
        // picker.
        activity.adapter.paths.add("/a.jpg");
        activity.adapter.paths.add("/b.jpg");
        activity.findViewById(R.id.iv_add_image).performClick();

        // The permission tip stays hidden, so the tap stopped before any picker or permission
        // flow, and the count is still 2.
        assertEquals(android.view.View.GONE, activity.permissionTipLayout.getVisibility());
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void trashMarksTheNoteTrashed() {
        GoodNoteBean note = GoodNoteDao.createNote("old news", System.currentTimeMillis(), Collections.emptyList());
        GoodEditActivity activity = openExisting(note);
        // No waitForNotes here: the trash checks pass right after the click.
        activity.findViewById(R.id.iv_delete_good).performClick();

        assertTrue(activity.isFinishing());
        // fetchAllNote leaves the trashed note out, but getNoteById still finds it, with trash set
        // to 1 and a delete time.
        assertTrue(GoodNoteDao.fetchAllNote().isEmpty());
        GoodNoteBean trashed = GoodNoteDao.getNoteById(note.getNoteId());
        assertEquals(1, trashed.getTrash());
        assertTrue(trashed.getDelete_date() > 0);
    }

    private GoodEditActivity openWithTenNotes() {
        for (int i = 0; i < 10; i++) {
            // Ten notes dated now, plus the typed one, reach the limit that the next three tests
            // probe.
            GoodNoteDao.createNote("note " + i, System.currentTimeMillis(), Collections.emptyList());
        }
        GoodNoteCache.SharedGoodNoteList.addAll(GoodNoteDao.fetchAllNote());
        GoodEditActivity activity = openNew();
        write(activity, "the eleventh");
        return activity;
    }

    @Test
    public void eleventhNoteIsRefusedForAUserWhoIsNotVip() throws Exception {
        logIn(false);
        GoodEditActivity activity = openWithTenNotes();
        activity.findViewById(R.id.iv_ok).performClick();
        // The eleventh note should never appear, so this wait runs its full length.
        waitForNotes(11);

        assertFalse(activity.isFinishing());
        assertEquals(10, GoodNoteDao.fetchAllNote().size());
        // The buy screen shows up only after the clock is moved 1.5 seconds ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(GoodBuyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eleventhNoteAsksALoggedOutUserToLogIn() throws Exception {
        // No logIn call here, so currentUser stays null from reset.
        GoodEditActivity activity = openWithTenNotes();
        activity.findViewById(R.id.iv_ok).performClick();
        waitForNotes(11);

        assertEquals(10, GoodNoteDao.fetchAllNote().size());
        assertEquals(GoodLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eleventhNoteIsSavedForAVipUser() throws Exception {
        logIn(true);
        GoodEditActivity activity = openWithTenNotes();
        activity.findViewById(R.id.iv_ok).performClick();
        waitForNotes(11);

        assertEquals(11, GoodNoteDao.fetchAllNote().size());
    }

    @Test
    public void newNoteOnAPastDayIsRefusedForAUserWhoIsNotVip() throws Exception {
        logIn(false);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodEditActivity.class);
        // Calendar is Serializable, so it can travel as an intent extra.
        intent.putExtra("key_calendar", yesterday);
        GoodEditActivity activity = open(intent);
        write(activity, "late entry");
        activity.findViewById(R.id.iv_ok).performClick();
        waitForNotes(1);

        // For a user who is not VIP, a past date is refused even for a first note.
        assertTrue(GoodNoteDao.fetchAllNote().isEmpty());
        assertEquals(GoodBuyVipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
