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
        LoginSession.currentUser = null;
        trashed = GoodNoteDao.createNote("a kind neighbour", System.currentTimeMillis(), Collections.emptyList());
        trashed.setTrash(1);
        trashed.setDelete_date(System.currentTimeMillis());
        trashed.save();
    }

    private void signIn(long vipExpireDate) {
        GoodUserBean user = new GoodUserBean();
        user.setOpenid("openid-1");
        user.setVipExpireDate(vipExpireDate);
        UserDefaults.getInstance().setValue("KEY_USER", GsonUtils.toJson(user));
    }

    private GoodTrashActivity restoreFirstRow() {
        GoodTrashActivity trash = Robolectric.buildActivity(GoodTrashActivity.class).setup().get();
        RecyclerView list = trash.findViewById(R.id.noteListView);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recoverTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return trash;
    }

    @Test
    public void vipRestoreMovesTheNoteBackToTheList() {
        signIn(System.currentTimeMillis() + 86_400_000L);
        GoodIndexActivity index = Robolectric.buildActivity(GoodIndexActivity.class).setup().get();
        RecyclerView indexList = index.findViewById(R.id.goodNoteListView);
        int before = indexList.getAdapter().getItemCount();

        GoodTrashActivity trash = restoreFirstRow();

        assertEquals(0, trash.adapter.getItemCount());
        assertEquals(0, GoodNoteDao.getNoteById(trashed.getNoteId()).getTrash());
        assertTrue(GoodNoteDao.fetchAllTrashNote().isEmpty());
        assertEquals(before + 1, indexList.getAdapter().getItemCount());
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
