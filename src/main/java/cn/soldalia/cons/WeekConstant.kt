/*
 * Supplies localized weekday names starting at Sunday, a same-day check and a Chinese lunar date
 * label. The names are read from resources when the object initializes. refreshWeeks must be
 * called after a locale change for WEEKS to follow it.
 */
package cn.soldalia.cons

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R

import com.haibin.calendarview.LunarCalendar
import com.haibin.calendarview.LunarUtil

import java.util.Calendar

object WeekConstant {

    @JvmField
    var WEEKS = buildWeeks()

    /**
     * The order matches Calendar.DAY_OF_WEEK minus one, so Calendar.SUNDAY (1) maps to index 0.
     */
    fun buildWeeks() = arrayOf(
        SoldaLiaApplication.appContext.getString(R.string.sunday),
        SoldaLiaApplication.appContext.getString(R.string.monday),
        SoldaLiaApplication.appContext.getString(R.string.tuesday),
        SoldaLiaApplication.appContext.getString(R.string.wednesday),
        SoldaLiaApplication.appContext.getString(R.string.thursday),
        SoldaLiaApplication.appContext.getString(R.string.friday),
        SoldaLiaApplication.appContext.getString(R.string.saturday)
    )

    @JvmStatic
    fun refreshWeeks() {
        WEEKS = buildWeeks()
    }

    @JvmStatic
    fun isToday(calender: Calendar?): Boolean {
        // Time of day is ignored; only year, month and day of month are compared.
        val today = Calendar.getInstance()
        val todayYear = today.get(Calendar.YEAR)
        val todayMonth = today.get(Calendar.MONTH)
        val todayDay = today.get(Calendar.DAY_OF_MONTH)
        val year = calender!!.get(Calendar.YEAR)
        val month = calender.get(Calendar.MONTH)
        val day = calender.get(Calendar.DAY_OF_MONTH)
        return (todayYear == year && todayMonth == month && todayDay == day)
    }

    @JvmStatic
    fun getLunarStringFromDate(calendar: Calendar): String {
        // Calendar months are zero-based, so one is added before the solar-to-lunar conversion.
        val lunar = LunarUtil.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        val monthNumber = lunar[1]
        val dayNumber = lunar[2]

        // The result array is read by position: month at 1, day at 2, and element 3 is passed on
        // to both formatting calls.
        val lunarDay = LunarCalendar.numToChinese(monthNumber, dayNumber, lunar[3])
        val lunarMonth = LunarCalendar.numToChineseMonth(monthNumber, lunar[3])
        // The month label comes first, followed by the day label.
        return lunarMonth + lunarDay
    }

}
