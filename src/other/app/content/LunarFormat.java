/*
 * Produces date text for display. formatLunarDate gives a Chinese lunar month-and-day label for a
 * Gregorian Calendar, using the name tables held by ThirdPartySdkInit. weekdayNames is a
 * seven-entry array of weekday names read from string resources when the class is initialised.
 * isToday checks whether a Calendar falls on the current local day.
 */
package app.content;

import android.content.Context;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.notes.R;

import lunar.ThirdPartySdkInit;

import java.util.Calendar;

import m6.i_2;

public final class LunarFormat {
    /**
     * Filled during class initialisation, so the application context must already be reachable
     * when LunarFormat is first used. Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus 1 selects
     * the matching name.
     */
    public static String[] weekdayNames = loadWeekdayNames();

    public static String formatLunarDate(Calendar calendar) {
        i_2.f("calendar", calendar);
        // Calendar.MONTH is zero-based, hence the +1. Elements 1, 2 and 3 of the returned array
        // are read as the lunar month, the day and a leap-month flag.
        int[] lunar = a6.i_2.u1(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        int month = lunar[1];
        int day = lunar[2];
        // The name tables are zero-based while lunar days start at 1, so day 1 reads index 0.
        String lunarText = ThirdPartySdkInit.dayNames[day - 1];
        i_2.e("numToChinese(month, day, lunar[3])", lunarText);
        // lunar[3] == 1 marks a leap month
        String monthChinese = lunar[3] == 1 ?
                "闰" + ThirdPartySdkInit.monthNames[month - 1] :
                ThirdPartySdkInit.monthNames[month - 1];
        i_2.e("numToChineseMonth(month, lunar[3])", monthChinese);

        // The month label comes before the day label. For example, month 3 with leap flag 1 and
        // day 15 gives the leap marker, then monthNames[2], then dayNames[14].
        return monthChinese + lunarText;
    }

    public static String[] loadWeekdayNames() {
        String[] names = new String[7];
        Context appContext = SoldaLiaApplication.appContext;
        String string = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.sunday);
        i_2.e("SoldaLiaApplication.a…etString(R.string.sunday)", string);
        names[0] = string;
        String string2 = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.monday);
        i_2.e("SoldaLiaApplication.a…etString(R.string.monday)", string2);
        names[1] = string2;
        String string3 = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.tuesday);
        i_2.e("SoldaLiaApplication.a…tString(R.string.tuesday)", string3);
        names[2] = string3;
        String string4 = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.wednesday);
        i_2.e("SoldaLiaApplication.a…tring(R.string.wednesday)", string4);
        names[3] = string4;
        String string5 = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.thursday);
        i_2.e("SoldaLiaApplication.a…String(R.string.thursday)", string5);
        names[4] = string5;
        String string6 = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.friday);
        i_2.e("SoldaLiaApplication.a…etString(R.string.friday)", string6);
        names[5] = string6;
        String string7 = SoldaLiaApplication.AppContextHolder.getAppContext().getString(R.string.saturday);
        i_2.e("SoldaLiaApplication.a…String(R.string.saturday)", string7);
        names[6] = string7;

        return names;
    }

    /**
     * Compares year, month and day of month with a fresh Calendar in the default time zone, so the
     * time of day is ignored.
     */
    public static final boolean isToday(Calendar calendar) {
        Calendar todayCalendar = Calendar.getInstance();
        return todayCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                todayCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }

}
