// Small working replacement for the haibin CalendarView library, which no registry here serves:
// only the members this app calls. LunarUtil: solar to lunar date, through the lunar library.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

public final class LunarUtil {
    private LunarUtil() {
    }

    /** {lunar year, lunar month, lunar day, 1 for a leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getMonth() < 0 ? 1 : 0};
    }
}
