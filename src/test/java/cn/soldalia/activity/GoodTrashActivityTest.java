/*
 * Robolectric tests for the trash screen's restore button. Each test trashes one note, stores a
 * signed-in user whose VIP expiry decides the outcome, and builds the trash activity. It then
 * clicks the restore view in the list's first row. A VIP user gets the notes out of the trash and
 * back into the main list. A non-VIP user is sent to the buy-VIP screen, and the note stays
 * trashed. The main looper is idled around each click, so rows are laid out and posted work has
 * run before the adapter and database are read.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.bean.GoodUserBean;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.notes.R;
import dramero.github.io.baselib.utils.UserDefaults;

@RunWith(RobolectricTestRunner.class)
public class GoodTrashActivityTest {

    private GoodNoteBean trashed;

    @Before
    public void setUp() {
        // Cleared so that a user left in the session by an earlier test cannot decide the outcome
        // in place of the one signIn stores.
        LoginSession.currentUser = null;
        trashed = trash("a kind neighbour");
    }

    private static GoodNoteBean trash(String content) {
        // Creates a real note, then marks it trashed with a deletion time and saves it again. That
        // makes it a row in the trash list.
        GoodNoteBean note = GoodNoteDao.createNote(content, System.currentTimeMillis(), Collections.emptyList());
        note.setTrash(1);
        note.setDelete_date(System.currentTimeMillis());
        note.save();
        return note;
    }

    /**
     * The VIP expiry is a millisecond timestamp. One day ahead makes the restore go through, while
     * 0 sends the user to buy VIP.
     */
    private void signIn(long vipExpireDate) {
        GoodUserBean user = new GoodUserBean();
        user.setOpenid("openid-1");
        user.setVipExpireDate(vipExpireDate);
        UserDefaults.getInstance().setValue("KEY_USER", GsonUtils.toJson(user));
    }

    private GoodTrashActivity restoreFirstRow() {
        GoodTrashActivity trash = Robolectric.buildActivity(GoodTrashActivity.class).setup().get();
        restoreFirstRow(trash);
        return trash;
    }

    private static void restoreFirstRow(GoodTrashActivity trash) {
        RecyclerView list = trash.findViewById(R.id.noteListView);
        // Idled before the lookup so the adapter's rows are bound.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recoverTextView).performClick();
        // Idled again so work posted by the click runs before callers assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vipRestoreMovesTheNotesBackToTheList() {
        signIn(System.currentTimeMillis() + 86_400_000L);
        GoodNoteBean second = trash("a warm bowl of soup");
        // The main screen is opened before the restore so that its list count can be compared
        // after both rows come back.
        GoodIndexActivity index = Robolectric.buildActivity(GoodIndexActivity.class).setup().get();
        RecyclerView indexList = index.findViewById(R.id.goodNoteListView);
        int before = indexList.getAdapter().getItemCount();

        GoodTrashActivity trash = restoreFirstRow();
        // The row left has moved up to the first place.
        restoreFirstRow(trash);

        assertEquals(0, trash.adapter.getItemCount());
        assertEquals(0, GoodNoteDao.getNoteById(trashed.getNoteId()).getTrash());
        assertEquals(0, GoodNoteDao.getNoteById(second.getNoteId()).getTrash());
        assertTrue(GoodNoteDao.fetchAllTrashNote().isEmpty());
        // Both restored notes reach the main list that was already open, without that screen being
        // built again.
        assertEquals(before + 2, indexList.getAdapter().getItemCount());
    }

    @Test
    public void nonVipIsSentToBuyVipAndTheNoteStaysInTrash() {
        signIn(0L);
        GoodTrashActivity trash = restoreFirstRow();

        assertEquals(GoodBuyVipActivity.class.getName(),
                shadowOf(trash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, trash.adapter.getItemCount());
        assertEquals(1, GoodNoteDao.getNoteById(trashed.getNoteId()).getTrash());
    }
}
