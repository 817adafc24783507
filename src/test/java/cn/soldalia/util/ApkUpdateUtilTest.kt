/*
 * Robolectric tests for the update check against the local stub server. The server's latest
 * version is set relative to the app's own version code. One higher makes checkUpdate show the
 * update dialog, whose confirm button starts the download service. An equal version makes a
 * non-silent check show one toast and no dialog. idleUntil polls the main looper for up to 10
 * seconds, because the check's answer comes back asynchronously.
 */
package cn.soldalia.util

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import cn.soldalia.dialog.GoodUpdateDialog
import cn.soldalia.notes.R
import com.azhon.appupdate.service.DownloadService
import dramero.github.io.baselib.utils.AppVersionUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ServerState
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ApkUpdateUtilTest {
    private val server = StubServer()

    @Before
    fun startServer() {
        System.setProperty("notes.server", server.start(0).baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("notes.server")
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun newerVersionOffersTheUpdateAndDownloadsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One above the installed code, so the server reports a newer version. The name 9.9 is
        // what the dialog title is checked for.
        ServerState.setLatestVersion(server, AppVersionUtil.getVersionCode(activity).toInt() + 1, "9.9", "fixes")

        ApkUpdateUtil.checkUpdate(activity)
        idleUntil { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as GoodUpdateDialog
        // The title shows the version name with a v prefix.
        assertTrue(dialog.findViewById<TextView>(R.id.titleView).text.contains("v9.9"))
        dialog.findViewById<Button>(R.id.buSureButton).performClick()
        // The download service is started on the application, so it is read from there and not
        // from the activity.
        assertEquals(DownloadService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.component!!.className)
    }

    @Test
    fun sameVersionOffersNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServerState.setLatestVersion(server, AppVersionUtil.getVersionCode(activity).toInt(), "1.0", "")

        ApkUpdateUtil.checkUpdate(activity, false)
        // Not silent, so the finished check says so with a toast.
        idleUntil { ShadowToast.shownToastCount() > 0 }

        // Exactly one toast: the finished check reports once and offers no dialog.
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
