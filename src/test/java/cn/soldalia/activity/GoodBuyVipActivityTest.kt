/*
 * Runs the VIP purchase and restore screens against a stub server seeded through ServerState; each
 * test instance gets its own server, which is stopped after the test. Server answers arrive off
 * the main thread, so idleUntil alternates draining the main looper with short sleeps until its
 * condition holds. The buying test feeds a pay answer in through the SDK's own send path and then
 * checks that a destroyed screen ignores later bus posts. The restore test checks that a different
 * open screen reacts to the refresh the restore posts.
 */
package cn.soldalia.activity

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.cons.LoginSession
import cn.soldalia.notes.R
import cn.soldalia.notes.wxapi.WXPayEntryActivity
import cn.soldalia.util.VipUtils
import com.blankj.utilcode.util.BusUtils
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ServerState
import stubserver.StubServer

// buying first: the restore test's screen stays open on the event bus, so it would also take the pay answer
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class GoodBuyVipActivityTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh server on a free
     * port.
     */
    private val server = StubServer().start(0)

    @After
    fun tearDown() = server.stop()

    /**
     * Gives up silently after 100 rounds, about five seconds of sleep, leaving the assertion that
     * follows to report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Reads the text from the tv_toast view of the app's toast layout; null when no toast was
     * shown or the view is absent.
     */
    private fun toastText() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()

    @Test
    fun buyingLeavesTheUserUnpaid() {
        // Set in each test because each server, and so its port, differs.
        System.setProperty("notes.server", server.baseUrl())
        ServerState.addUser(server, "o-buyer", 0)
        LoginSession.updateUser(GoodUserBean().apply { openid = "o-buyer" })
        val screen = Robolectric.buildActivity(GoodBuyVipActivity::class.java).setup()
        val buy = screen.get()
        buy.binding.vipOneYearView.performClick()
        idleUntil { buy.orderId.isNotEmpty() } // the server made the order; the PayReq went to the SDK

        // WeChat's pay answer reaches WXPayEntryActivity the way the SDK sends it
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        // The answer's fields are written into the bundle in the SDK's own format.
        PayResp().apply { errCode = 0 }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            this.bundle = bundle
        })
        // send starts an activity, which Robolectric records; building from that recorded intent
        // runs the entry screen with the bundle it carries.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        idleUntil { toastText() == "订单未支付" } // billing answers unpaid
        assertEquals("订单未支付", toastText())
        // The SDK's answer alone does not make the user VIP; here the server's unpaid answer
        // decides.
        assertFalse(VipUtils.isVip())

        // A closed screen takes no more pay answers
        screen.destroy()
        // Cleared so the toast from the earlier check cannot satisfy the next wait.
        ShadowToast.reset()
        // If the destroyed screen were still registered on the bus, this post would make it show a
        // toast again.
        BusUtils.post("EVENT_PAY_SUCCESS", 0)
        // With no toast, this wait runs its full five seconds, which gives a late toast time to
        // appear.
        idleUntil { toastText() != null }
        assertNull(toastText())
    }

    @Test
    fun restoreMakesTheSettingsUserVip() {
        System.setProperty("notes.server", server.baseUrl())
        ServerState.addUser(server, "o-restorer", 0)
        ServerState.addPurchase(server, "o-restorer", 2)
        LoginSession.updateUser(GoodUserBean().apply { openid = "o-restorer" })
        // Set up first and kept open, so the settings screen is already listening when the restore
        // posts its refresh.
        val settings = Robolectric.buildActivity(GoodSettingActivity::class.java).setup().get()
        val buy = Robolectric.buildActivity(GoodBuyVipActivity::class.java).setup().get()
        buy.binding.restoreBuyTextView.performClick()
        // the restore posts a user refresh: the open settings screen reloads the user from the server
        val yearly = settings.getString(R.string.vip_tag_yearly)
        idleUntil { settings.binding.vipTagTextView.text.toString() == yearly }
        assertEquals(yearly, settings.binding.vipTagTextView.text.toString())
        // Besides the settings label, the local session user is updated to VIP.
        assertTrue(LoginSession.getLocalUser()!!.isVip())
    }
}
