/*
 * Wraps LitePal queries on GoodNoteBean rows, treating trash = 0 as live notes and trash = 1 as
 * trashed ones, with lists ordered newest date first. createNote assigns a fresh UUID noteId and
 * saves at once. recoverNoteById sets trash back to 0 on every row with the given noteId.
 */
package cn.soldalia.dao

import android.content.ContentValues
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.util.UUIDUtils
import org.litepal.LitePal

object GoodNoteDao {
    @JvmStatic
    fun fetchAllNote(): List<GoodNoteBean> {
        return LitePal.where("trash = 0").order("date desc")
            .find(GoodNoteBean::class.java)
    }

    @JvmStatic
    fun fetchNewestNote(): GoodNoteBean? {
        return LitePal.where("trash = 0").order("date desc")
            .findFirst(GoodNoteBean::class.java)
    }

    @JvmStatic
    fun fetchRandomNote(): GoodNoteBean? {
        // Loads every live note before picking one, so the cost grows with the table; an empty
        // result gives null.
        val list = LitePal.where("trash = 0").order("date desc")
            .find(GoodNoteBean::class.java)
        return list.randomOrNull()
    }

    @JvmStatic
    fun saveNote(noteBean: GoodNoteBean) {
        noteBean.save()
    }

    @JvmStatic
    fun createNote(
        content: String,
        dateMillis: Long = System.currentTimeMillis(),
        pictures: List<String> = emptyList()
    ): GoodNoteBean {
        val noteBean = GoodNoteBean()
        noteBean.noteId = UUIDUtils.generateUUID()
        noteBean.content = content
        noteBean.date = dateMillis
        // Copies the list so later changes to the caller's list do not reach the bean.
        noteBean.pictures = pictures.toList()

        noteBean.save()
        return noteBean
    }

    @JvmStatic
    fun getNoteById(noteId: String): GoodNoteBean? {
        val noteInDB = LitePal.where("noteId = ?", noteId).find(GoodNoteBean::class.java)
        return if (noteInDB.isNullOrEmpty()) {
            null
        } else {
            noteInDB.first()
        }
    }

    @JvmStatic
    fun fetchAllTrashNote(): List<GoodNoteBean> {
        return LitePal.where("trash = 1").order("date desc").find(GoodNoteBean::class.java)
    }

    @JvmStatic
    fun recoverNoteById(noteId: String) {
        getNoteById(noteId)

        val values = ContentValues()
        values.put("trash", 0)
        LitePal.updateAll(GoodNoteBean::class.java, values, "noteId = ?", noteId)
    }

    @JvmStatic
    fun clearDB() {
        // Removes every row, trashed or not.
        LitePal.deleteAll(GoodNoteBean::class.java)
    }

    @JvmStatic
    fun fetchTodayNoteCount(): Int {
        // Start of today in the default time zone; the query counts live notes dated at or after
        // it, including any dated on later days.
        val cal = java.util.Calendar.getInstance()
        cal.set(java.util.Calendar.HOUR_OF_DAY, 0)
        cal.set(java.util.Calendar.MINUTE, 0)
        cal.set(java.util.Calendar.SECOND, 0)
        cal.set(java.util.Calendar.MILLISECOND, 0)
        val todayStart = cal.timeInMillis
        return LitePal.where("trash = 0 AND date >= ?", todayStart.toString())
            .count(GoodNoteBean::class.java)
    }
}
