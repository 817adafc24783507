/*
 * Keeps the shared in-memory note list and derives lookups from it: the index of the first note on
 * a day, a note by id, the largest objectId, and calendar-view scheme entries. getCalendarMap also
 * clears and refills mHashSet with year_month_day keys, so that set matches the list only after
 * the map has been rebuilt. None of these methods add to or remove from SharedGoodNoteList.
 */
package cn.soldalia.dao

import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.ext.isSameDay
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.CalendarUtil
import com.blankj.utilcode.util.LogUtils
import java.util.Calendar

object GoodNoteCache {
    @JvmField
    val SharedGoodNoteList: MutableList<GoodNoteBean> = mutableListOf()

    /**
     * Placeholder note holding the welcome string resource and a fixed timestamp; it is built
     * once, on first access to the object, and is never saved or put into SharedGoodNoteList here.
     */
    @JvmField
    val EMPTY_NOTE_BEAN: GoodNoteBean =
        GoodNoteBean().apply {
            content = R.string.welcome_message.res2Str()
            date = 1661965200000
        }

    @JvmField
    val mHashSet = HashSet<String>()

    @JvmStatic
    fun checkThisDayFirst(calendar: Calendar): Int {
        // Returns the index of the first note whose timestamp falls on the same day as calendar,
        // or -1 if none do; notes whose timestamp gives no Calendar are skipped.
        for (i in SharedGoodNoteList.indices) {
            val c = CalendarUtil.getCalendarFromTs(SharedGoodNoteList[i].date)

            if (c == null) {
                continue
            }

            if (calendar.isSameDay(c)) {
                return i
            }
        }

        return -1
    }

    @Synchronized
    @JvmStatic
    fun getDataById(id: String): GoodNoteBean? {
        for (noteBean in SharedGoodNoteList) {
            if (noteBean.noteId == id) {
                return noteBean
            }
        }

        return null
    }


    fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): com.haibin.calendarview.Calendar {
        val calendar = com.haibin.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    /**
     * Linear scan for the largest objectId; an empty list gives 0, and if every id is negative the
     * negative maximum is returned, not 0.
     */
    fun getLatestOrder(): Long {
        var latestOrder: Long
        if (SharedGoodNoteList.isNullOrEmpty()) {
            latestOrder = 0L
        } else {
            latestOrder = SharedGoodNoteList[0].objectId
            for (item in SharedGoodNoteList) {
                if (latestOrder < item.objectId) {
                    latestOrder = item.objectId
                }
            }
        }

        return latestOrder
    }

    @Synchronized
    fun getDateString(calendar: Calendar): String {
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so January day 7 gives year_1_7; month and day are not
        // zero-padded.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        return "${year}_${month}_${day}"
    }


    @Synchronized
    @JvmStatic
    fun getCalendarMap(): MutableMap<String, com.haibin.calendarview.Calendar> {
        val map: MutableMap<String, com.haibin.calendarview.Calendar> = HashMap()
        mHashSet.clear()

        for (i in SharedGoodNoteList.indices) {
            val calendar = java.util.Calendar.getInstance()

            calendar.timeInMillis = SharedGoodNoteList[i].date

            val year = calendar[java.util.Calendar.YEAR]
            val month = calendar[java.util.Calendar.MONTH] + 1
            val day = calendar[java.util.Calendar.DAY_OF_MONTH]

            // Notes whose scheme entries produce the same string share one key, so the later note
            // in the list replaces the earlier one; the colour is a fixed ARGB value.
            val calendarData: String = GoodNoteCache.getSchemeCalendar(year, month, day, 0xFF13ACF0.toInt(), "").toString()

            map[calendarData] = GoodNoteCache.getSchemeCalendar(year, month, day, 0xFF13ACF0.toInt(), "")

            mHashSet.add(getDateString(calendar))
        }

        LogUtils.d("getCalendarMap: ", map)

        return map
    }
}
