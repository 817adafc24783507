/*
 * Robolectric tests for the onboarding guide's last page, where the user writes a first good
 * thing. Each test clicks the next button three times, types into the first note field and presses
 * record. The saved note is then read back through the DAO. The start button finishes the guide
 * with a result carrying the new note's id, and it writes false to the ShowGuide flag.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.notes.R;

import dramero.github.io.baselib.utils.UserDefaults;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    private OnboardingActivity openNotePage() {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.nextGuideButton).performClick();
        }
        // Checked here so that a test fails at the page number instead of at a view the page does
        // not show.
        assertEquals(3, activity.guidePage);
        return activity;
    }

    @Test
    public void firstNoteIsSavedAndHandedToTheMainScreen() {
        OnboardingActivity activity = openNotePage();
        ((EditText) activity.findViewById(R.id.firstGoodEditText)).setText("A sunny walk");
        activity.findViewById(R.id.recordGoodButton).performClick();

        List<GoodNoteBean> notes = GoodNoteDao.fetchAllNote();
        assertEquals(1, notes.size());
        assertEquals("A sunny walk", notes.get(0).getContent());

        activity.findViewById(R.id.startUsingButton).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(notes.get(0).getNoteId(), result.getStringExtra("extra_open_note_id"));
        // The default true is what a missing key returns, so false proves that the flag was
        // written.
        assertFalse(UserDefaults.getInstance().getBoolean("ShowGuide", true));
    }

    @Test
    public void blankInputSavesNothing() {
        OnboardingActivity activity = openNotePage();
        ((EditText) activity.findViewById(R.id.firstGoodEditText)).setText("   ");
        activity.findViewById(R.id.recordGoodButton).performClick();

        // Whitespace-only input counts as blank: the saved flag stays false and nothing reaches
        // the database.
        assertFalse(activity.noteSaved);
        assertTrue(GoodNoteDao.fetchAllNote().isEmpty());
    }
}
