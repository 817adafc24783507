/*
 * Robolectric tests of GoodLoginActivity's WeChat login against a StubServer. Before each test the
 * app is pointed at the stub through the "notes.server" property and LoginSession is cleared. One
 * test feeds a successful WeChat reply into WXEntryActivity and expects the login screen to finish
 * with the openid stored. Another uses the same code twice and expects the second attempt to fail.
 * The last checks that the agreement tick is required. Login completes asynchronously, so the
 * tests alternate idling the main looper with short sleeps until the expected state appears.
 */
package cn.soldalia.activity

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import cn.soldalia.cons.LoginSession
import cn.soldalia.notes.R
import cn.soldalia.notes.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class GoodLoginActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server,
     * which tearDown stops.
     */
    private val server = StubServer().start(0)

    @Before
    fun setUp() {
        System.setProperty("notes.server", server.baseUrl())
        // Clears any session an earlier test stored, so only this test's login can satisfy its
        // assertions.
        LoginSession.logout()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun weChatReplyLogsInAndStoresTheSession() {
        val login = Robolectric.buildActivity(GoodLoginActivity::class.java).setup().get()
        // Without the tick the activity refuses to log in, as unTickedAgreementStopsTheLogin
        // shows.
        login.loginAgreementCheckBox.isChecked = true
        // WeChat's answer reaches WXEntryActivity the way the SDK sends it
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        SendAuth.Resp().apply { code = "wx-code-1"; errCode = 0 }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            this.bundle = bundle
        })
        // Robolectric records the SDK's send as a started activity instead of launching it, so
        // building WXEntryActivity from that intent is what delivers the reply.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // Polls up to 100 rounds of 50 ms (about 5 s) and stops as soon as the activity is
        // finishing.
        for (i in 0 until 100) {
            if (login.isFinishing) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(login.isFinishing)
        LoginSession.currentUser = null // read back from storage
        // The stored openid must be the one the stub server derives from this code.
        assertEquals(StubServer.openidFor("wx-code-1"), LoginSession.getOpenId())
    }

    @Test
    fun aCodeWeChatRefusesEndsTheLoginWithAMessage() {
        val first = Robolectric.buildActivity(GoodLoginActivity::class.java).setup().get()
        first.wechatLoginSuccess("wx-code-2")
        // Waiting here lets the server consume the code before the second attempt. The reset then
        // keeps this run's toast out of the next check.
        idleUntil { first.isFinishing }
        ShadowToast.reset()
        // WeChat takes each code once, so the server gets no openid and answers with no success
        val login = Robolectric.buildActivity(GoodLoginActivity::class.java).setup().get()
        login.wechatLoginSuccess("wx-code-2")
        idleUntil { ShadowToast.getLatestToast() != null }
        // Toasts use a custom layout, so their text is read from its tv_toast view.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast)
        assertEquals(login.getString(R.string.login_failed_retry), toast.text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After a refused code the login screen stays open.
        assertFalse(login.isFinishing)
    }

    /**
     * Idles before each check, for up to 100 rounds of 50 ms. On timeout it simply returns, and
     * the caller's assertions fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun unTickedAgreementStopsTheLogin() {
        val login = Robolectric.buildActivity(GoodLoginActivity::class.java).setup().get()
        // A click without the tick shows its toast synchronously, so no idling is needed.
        login.loginWXButton.performClick()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast)
        assertEquals(login.getString(R.string.please_read_agreement), toast.text.toString())
        assertFalse(LoginSession.isLogin())
    }
}
