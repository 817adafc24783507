/*
 * Turns an epoch-millisecond timestamp into a Calendar in the default time zone and locale.
 */
package cn.soldalia.util

import java.util.Calendar

object CalendarUtil {

    @JvmStatic
    fun getCalendarFromTs(ts: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ts
        return calendar
    }
}
