/*
 * Robolectric test for the small home-screen widget. It stores two ordinary notes and one trashed
 * note with the latest date, and creates the widget through the shadow AppWidgetManager. It then
 * checks that the content text shows the newest note that is not in the trash.
 */
package cn.soldalia.screenwidget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.notes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewestGoodSmallAppWidgetProviderTest {

    @Test
    fun widgetShowsTheNewestUntrashedNote() {
        GoodNoteDao.createNote("older note", 1_000L)
        GoodNoteDao.createNote("newest note", 2_000L)
        // Saved directly with trash = 1 and the latest date, so the widget must skip it by the
        // trash flag and not by date.
        GoodNoteBean().apply { noteId = "trashed"; content = "trashed note"; date = 3_000L; trash = 1 }.save()

        // The shadow creates the widget and drives the provider's onUpdate with its id.
        val manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        // The layout passed here is the one getViewFor inflates for reading the shown text.
        val id = manager.createWidget(NewestGoodSmallAppWidgetProvider::class.java, R.layout.newest_widget_content)

        assertEquals("newest note", manager.getViewFor(id).findViewById<TextView>(R.id.contentTextView).text.toString())
    }
}
