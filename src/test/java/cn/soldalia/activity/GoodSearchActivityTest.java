/*
 * Tests GoodSearchActivity end to end. Three notes are created through GoodNoteDao and copied into
 * the shared list the search screen reads. Searching "sunny" must list the two matching notes with
 * the word highlighted, and clicking the first result opens GoodEditActivity while its share icon
 * opens GoodShareActivity. A search for "snow" then empties the list and shows the no-result
 * toast.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.notes.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodSearchActivityTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000, used to date the notes one and two
     * days back.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Types the word, presses search, then idles the main looper so the adapter update lands
     * before the assertions.
     */
    private void search(GoodSearchActivity activity, String word) {
        activity.binding.searchEditText.setText(word);
        activity.binding.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchFindsTheNotesHoldingTheWordAndOpensThem() {
        long now = System.currentTimeMillis();
        // Kept so the later intents can be checked against its note id.
        GoodNoteBean walk = GoodNoteDao.createNote("a sunny walk", now, Collections.emptyList());
        GoodNoteDao.createNote("rain all day", now - DAY, Collections.emptyList());
        GoodNoteDao.createNote("sunny tea", now - 2 * DAY, Collections.emptyList());
        // The main screen loads the shared list that search reads.
        GoodNoteCache.SharedGoodNoteList.clear();
        GoodNoteCache.SharedGoodNoteList.addAll(GoodNoteDao.fetchAllNote());
        GoodSearchActivity activity = Robolectric.buildActivity(GoodSearchActivity.class).setup().get();
        RecyclerView list = activity.binding.goodNoteListView;

        search(activity, "sunny");
        // "a sunny walk" and "sunny tea" match; "rain all day" does not.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 must hold walk, as the id checks below require.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        TextView content = first.itemView.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first colour span must cover just the match: in "a sunny walk" that is characters 2
        // to 7, "sunny".
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("sunny", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        first.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(walk.getNoteId(), intent.getStringExtra("KEY_LOCAL_ID"));

        // The share icon inside the row starts its own activity, separate from the row click.
        first.itemView.findViewById(R.id.iv_share).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(walk.getNoteId(), ((GoodNoteBean) intent.getSerializableExtra("INTENT_SHARED_NOTE")).getNoteId());

        search(activity, "snow");
        // No match leaves the adapter empty and shows a toast. contains allows the toast text to
        // hold more than the no_result string.
        assertEquals(0, list.getAdapter().getItemCount());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertTrue(toast.getText().toString().contains(activity.getString(R.string.no_result)));
    }
}
