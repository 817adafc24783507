/*
 * Tests the VIP code exchange screen against a stub server, one per test instance. exchange types
 * a code and taps the button. Since the server answers off the main thread, it then drains the
 * main looper with 50 ms sleeps, for up to 100 rounds, until the latest toast passes the given
 * check. The empty-code test needs no server and checks the toast right after the tap.
 */
package cn.soldalia.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.cons.LoginSession
import cn.soldalia.notes.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ServerState
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class GoodExchangeVipActivityTest {
    private val server = StubServer().start(0)

    @After
    fun tearDown() = server.stop()

    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    private fun exchange(activity: GoodExchangeVipActivity, code: String, answer: (String) -> Boolean) {
        activity.binding.codeEditText.setText(code)
        activity.binding.exchangeButton.performClick()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (toastText()?.let(answer) == true) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aCodeGrantsVip() {
        System.setProperty("notes.server", server.baseUrl())
        ServerState.addUser(server, "o-coder", 0)
        // The 30 given here is the number the expected toast below contains.
        ServerState.addCode(server, "GOOD-30", 30)
        LoginSession.updateUser(GoodUserBean().apply { openid = "o-coder" })
        val activity = Robolectric.buildActivity(GoodExchangeVipActivity::class.java).setup().get()

        // The wait matches only the start of the toast; the whole text is compared next.
        exchange(activity, "GOOD-30") { it.startsWith("兑换成功") }
        assertEquals("兑换成功，会员增加30天", toastText())
        // On success the confetti view is made visible.
        assertEquals(View.VISIBLE, activity.binding.celebrationKonfettiView.visibility)
    }

    @Test
    fun anEmptyCodeIsRefused() {
        val activity = Robolectric.buildActivity(GoodExchangeVipActivity::class.java).setup().get()
        // The field is left empty, and the refusal toast is checked with no wait at all.
        activity.binding.exchangeButton.performClick()
        assertEquals(activity.getString(R.string.enter_redemption_code), toastText())
    }
}
