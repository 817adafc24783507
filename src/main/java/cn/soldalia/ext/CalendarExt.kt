/*
 * Compares two calendars by year, month and day of month, ignoring time of day.
 */
package cn.soldalia.ext

import java.util.Calendar

fun Calendar.isSameDay(calendar: Calendar): Boolean {
    return this.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
            && this.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
            && this.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
}
