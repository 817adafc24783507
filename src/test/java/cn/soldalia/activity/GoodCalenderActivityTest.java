/*
 * Tests the calendar screen by loading saved notes into GoodNoteCache's shared list and then
 * tapping day cells with synthetic touch events. tap works out a cell from the weekday of the
 * month's first day, on a page taken as seven columns by six rows in the calendar view's second
 * child. Reflection reaches two library internals: a registration hook in utilcode's BusUtils for
 * the scroll receiver, and BaseView's item list for checking a day's mark. The tests cover a
 * marked day, an empty day last month and a day next month.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.dao.GoodNoteDao;
import cn.soldalia.notes.R;

import com.blankj.utilcode.util.BusUtils;
import com.haibin.calendarview.BaseView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodCalenderActivityTest {
    /**
     * 86,400,000 ms; as a long, multiples such as 3 * DAY stay long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** Stands for the main screen's list, which scrolls to the posted position. */
    public static class ListReceiver {
        /**
         * Static, so the instance the bus calls and the test's assertion share one value; -1 means
         * nothing has been posted yet.
         */
        static int position = -1;

        public void scrollToPosition(int position) {
            ListReceiver.position = position;
        }
    }

    /** Loads the saved notes into the shared list, as the main screen does on start. */
    private GoodCalenderActivity open() {
        // Emptied first so that the static list holds exactly what the store returns now.
        GoodNoteCache.SharedGoodNoteList.clear();
        GoodNoteCache.SharedGoodNoteList.addAll(GoodNoteDao.fetchAllNote());
        GoodCalenderActivity activity = Robolectric.buildActivity(GoodCalenderActivity.class).setup().get();
        // Runs work posted during setup before the test reads the calendar.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(GoodCalenderActivity activity) {
        return ((ViewGroup) activity.calendarView).getChildAt(1);
    }

    /** Taps the cell of that day on the shown page (rows of seven from Sunday). */
    private void tap(GoodCalenderActivity activity, Calendar date) {
        View page = page(activity);
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The zero-based cell index is the first day's offset from Sunday plus the day minus one.
        // For a month starting on a Wednesday (DAY_OF_WEEK 4), the 10th gives 4 - 1 + 10 - 1 = 12,
        // which is row 1, column 5.
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + date.get(Calendar.DAY_OF_MONTH) - 1;
        int w = page.getWidth() / 7;
        int h = page.getHeight() / 6;
        // The touch lands at the centre of the cell. On a 700 by 600 page each cell is 100 by 100,
        // so cell 12 is touched at (550, 150).
        float x = index % 7 * w + w / 2f;
        float y = index / 7 * h + h / 2f;
        // Down and up share one position and are 10 ms apart, so the view sees a tap rather than a
        // move or a long press.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markedDayShowsItsNoteInTheList() throws Exception {
        long now = System.currentTimeMillis();
        // The assertion below expects the older note at list position 1, after today's note.
        GoodNoteDao.createNote("today", now, Collections.emptyList());
        GoodNoteBean older = GoodNoteDao.createNote("three days ago", now - 3 * DAY, Collections.emptyList());
        // Registered through utilcode's own hook, as its bus plugin would do for the main screen.
        Method hook = BusUtils.class.getDeclaredMethod("registerBus4Test", String.class, String.class, String.class,
                String.class, String.class, boolean.class, String.class, int.class);
        hook.setAccessible(true);
        // Registers ListReceiver.scrollToPosition(int position) for EVENT_SCROLL_TO_POSITION with
        // thread mode POSTING, so the call runs on the thread that posts.
        hook.invoke(null, "EVENT_SCROLL_TO_POSITION", ListReceiver.class.getName(), "scrollToPosition", "int", "position", false, "POSTING", 0);
        ListReceiver receiver = new ListReceiver();
        BusUtils.register(receiver);
        GoodCalenderActivity activity = open();
        Calendar date = GoodNoteBean.getCalendarFromTs(older.getDate());
        // Three days back can fall in the previous month; in that case the calendar is paged back
        // so that day is shown.
        if (date.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            activity.findViewById(R.id.iv_last_month).performClick();
        }

        // mItems is a private field of the library's BaseView, read here for the days shown on the
        // page.
        Field items = BaseView.class.getDeclaredField("mItems");
        items.setAccessible(true);
        boolean marked = false;
        for (com.haibin.calendarview.Calendar day : (List<com.haibin.calendarview.Calendar>) items.get(page(activity))) {
            // The library's month is 1-based while java.util.Calendar's is 0-based, hence the + 1.
            if (day.month == date.get(Calendar.MONTH) + 1 && day.day == date.get(Calendar.DAY_OF_MONTH)) {
                marked = day.hasScheme();
            }
        }
        assertTrue(marked);

        tap(activity, date);
        // Unregistered before the assertions, so a failing assertion cannot leave the receiver on
        // the bus.
        BusUtils.unregister(receiver);
        // Tapping a marked day posts its note's list position and closes the calendar.
        assertEquals(1, ListReceiver.position);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyDayOpensANewNoteOfThatDate() {
        GoodCalenderActivity activity = open();
        // Last month lies wholly in the past, so its days are not refused as future dates.
        activity.findViewById(R.id.iv_last_month).performClick();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, -1);
        // Day 15 exists in every month, unlike the 29th to the 31st.
        date.set(Calendar.DAY_OF_MONTH, 15);

        tap(activity, date);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodEditActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("key_new_calendar", false));
        Calendar picked = (Calendar) intent.getSerializableExtra("key_calendar");
        // Only the month and day of the passed Calendar are compared, not the time of day.
        assertEquals(date.get(Calendar.MONTH), picked.get(Calendar.MONTH));
        assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void futureDayIsRefused() {
        GoodCalenderActivity activity = open();
        // Next month lies wholly in the future, so even its first day must be refused.
        activity.findViewById(R.id.iv_next_month).performClick();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 1);
        date.set(Calendar.DAY_OF_MONTH, 1);

        tap(activity, date);
        // A refusal starts nothing and keeps the calendar open; the reason is shown in the app's
        // custom toast view.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(activity.getString(R.string.good_exceed_date), toast.getText().toString());
    }
}
