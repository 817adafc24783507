// Small working replacement for the haibin CalendarView library, which no registry here serves:
// only the members this app calls. LunarCalendar: lunar month and day names, read from the lunar
// library (com.nlf.calendar).
package com.haibin.calendarview;

import android.content.Context;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public final class LunarCalendar {
    private LunarCalendar() {
    }

    /** The lunar library holds its own tables, so there is nothing to load. */
    public static void init(Context context) {
    }

    /** Day name, e.g. 初一 or 廿五. */
    public static String numToChinese(int month, int day, int leap) {
        return com.nlf.calendar.util.LunarUtil.DAY[day];
    }

    /** Month name, e.g. 正月, or 闰二月 for a leap month (leap 1). */
    public static String numToChineseMonth(int month, int leap) {
        return (leap == 1 ? "闰" : "") + com.nlf.calendar.util.LunarUtil.MONTH[month] + "月";
    }

    /** Sets the text drawn under the day: the month name on its first day, else the day name. */
    static void setupLunarCalendar(Calendar calendar) {
        Lunar lunar = Solar.fromYmd(calendar.year, calendar.month, calendar.day).getLunar();
        calendar.lunar = lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }
}
