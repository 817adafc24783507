/*
 * Robolectric tests for the star map screen, which answers the page's ready signal by evaluating
 * JavaScript in its WebView. Before each test, the notes.server system property points at a local
 * stub server. loadMap builds the activity, calls the bridge's onMapReady and polls until some
 * script has been evaluated. Three notes yield a showMessage asking for two more. Five notes yield
 * a renderMap call with one item per note and a generation count of 1. Once the count is set to 5,
 * a changed note list yields the used-up message.
 */
package cn.soldalia.starmap

import android.os.Looper
import cn.soldalia.dao.GoodNoteDao
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StarMapActivityTest {
    private val server = StubServer()
    private val notes = listOf("ran 5km in the park", "cooked noodles with mum", "watched the sunset by the lake",
        "finished reading a novel", "called an old friend")

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, and baseUrl carries the chosen one.
        System.setProperty("notes.server", server.start(0).baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so that later tests do not reach a stopped server.
        System.clearProperty("notes.server")
    }

    /** Lets the page report ready through the JS bridge, then waits for the activity's answer. */
    private fun loadMap(): String {
        val activity = Robolectric.buildActivity(StarMapActivity::class.java).setup().get()
        // The bridge is called directly, as the page's script would call it, since Robolectric's
        // WebView runs no page script.
        val webView = shadowOf(activity.webView)
        (webView.getJavascriptInterface("Android") as StarMapJsBridge).onMapReady()
        // Waits up to 10 seconds, idling the main looper, because the answer can come after work
        // off the main thread. It returns null if no script was evaluated.
        val end = System.currentTimeMillis() + 10_000
        while (webView.lastEvaluatedJavascript == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return webView.lastEvaluatedJavascript
    }

    @Test
    fun fewerThanFiveNotesGivesTheMessage() {
        notes.take(3).forEach { GoodNoteDao.createNote(it) }
        assertEquals("showMessage(\"3 good things so far. Write 2 more to see your star map\")", loadMap())
    }

    @Test
    fun keywordsComeFromTheNotesUntilTheFreeLimit() {
        notes.forEach { GoodNoteDao.createNote(it) }

        val js = loadMap()
        assertTrue(js, js.startsWith("renderMap("))
        val items = JSONArray(js.removePrefix("renderMap(").removeSuffix(")"))
        assertEquals(notes.size, items.length())
        // Drawing the first map counts as one generation.
        assertEquals(1, StarMapDataManager.getGenerationCount())

        // A non-VIP user who has used the 5 free maps gets no new one once the notes change.
        StarMapDataManager.prefs.edit().putInt("StarMap_GenerationCount", 5).commit()
        GoodNoteDao.createNote("one more good thing")
        assertEquals("showMessage(\"Free star maps used up. Become VIP to make more\")", loadMap())
    }
}
