// Small working replacement for the haibin CalendarView library, which no registry here serves:
// only the members this app calls. CalendarView: a week-day bar over one month page, switched to
// the next or previous month; the page class comes from the layout attribute app:month_view.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        void onCalendarLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final MonthView mMonthView;
    private final Calendar mCurrentDay = new Calendar();
    Calendar mSelectedCalendar;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private int mYear;
    private int mMonth;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnCalendarLongClickListener mCalendarLongClickListener;
    private boolean mPreventLongPressedSelected;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView name = new TextView(context);
            name.setText(weekdays[i]);
            name.setGravity(Gravity.CENTER);
            name.setPadding(0, 16, 0, 16);
            weekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        int attr = getResources().getIdentifier("month_view", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        String monthViewClass = array.getString(0);
        array.recycle();
        try {
            mMonthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mMonthView.mCalendarView = this;
        addView(mMonthView);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurrentDay.year = today.get(java.util.Calendar.YEAR);
        mCurrentDay.month = today.get(java.util.Calendar.MONTH) + 1;
        mCurrentDay.day = today.get(java.util.Calendar.DAY_OF_MONTH);
        mSelectedCalendar = mCurrentDay;
        showMonth(mCurrentDay.year, mCurrentDay.month);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    /** With preventLongPressedSelected false a long press also selects the day, as a tap does. */
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener, boolean preventLongPressedSelected) {
        mCalendarLongClickListener = listener;
        mPreventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** Replaces the markers; keys are Calendar.toString() of the marked days. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates;
        applySchemes();
        mMonthView.invalidate();
    }

    public int getCurYear() {
        return mCurrentDay.year;
    }

    public int getCurMonth() {
        return mCurrentDay.month;
    }

    /** Year of the month page on screen. */
    public int getPagerStartYear() {
        return mYear;
    }

    /** Month (1-based) of the month page on screen. */
    public int getPagerStartMonth() {
        return mMonth;
    }

    /**
     * Paging has no limit here in either direction; the library keeps its pages within its
     * min_year and max_year range.
     */
    public void scrollToNext() {
        showMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth % 12 + 1);
    }

    public void scrollToPre() {
        showMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    /** Shows this month and selects today (isClick false). */
    public void scrollToCurrent() {
        showMonth(mCurrentDay.year, mCurrentDay.month);
        select(mCurrentDay, false);
    }

    void select(Calendar calendar, boolean isClick) {
        // When this comes from a tap on a day of the previous or next month, the day is only
        // selected and the page stays; the library also turns its pager to that day's month.
        mSelectedCalendar = calendar;
        mMonthView.invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    void longClick(Calendar calendar) {
        if (!mPreventLongPressedSelected) {
            select(calendar, true);
        }
        if (mCalendarLongClickListener != null) {
            mCalendarLongClickListener.onCalendarLongClick(calendar);
        }
    }

    /** Lays out the 42 days of the page from the Sunday on or before the 1st. */
    private void showMonth(int year, int month) {
        boolean monthChanged = year != mYear || month != mMonth;
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        // Pages always start on Sunday here, e.g. March 2024 begins on Sunday 25 February; the
        // library lets the week_start_with attribute choose Sunday, Monday or Saturday.
        date.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - date.get(java.util.Calendar.DAY_OF_WEEK));
        mMonthView.mItems.clear();
        for (int i = 0; i < 42; i++) {
            Calendar calendar = new Calendar();
            calendar.year = date.get(java.util.Calendar.YEAR);
            calendar.month = date.get(java.util.Calendar.MONTH) + 1;
            calendar.day = date.get(java.util.Calendar.DAY_OF_MONTH);
            calendar.currentMonth = calendar.month == month;
            calendar.currentDay = calendar.equals(mCurrentDay);
            LunarCalendar.setupLunarCalendar(calendar);
            mMonthView.mItems.add(calendar);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        applySchemes();
        mMonthView.invalidate();
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
    }

    /** A marked day whose scheme text is empty takes the default text 记, so it still counts as marked. */
    private void applySchemes() {
        for (Calendar calendar : mMonthView.mItems) {
            Calendar scheme = mSchemeDates.get(calendar.toString());
            calendar.scheme = scheme == null ? null : TextUtils.isEmpty(scheme.scheme) ? "记" : scheme.scheme;
            calendar.schemeColor = scheme == null ? 0 : scheme.schemeColor;
        }
    }
}
