/*
 * Checks the widget configuration screen under Robolectric, with the session user and the VIP flag
 * set through LoginSession and VipUtils before the screen is built. The first test registers
 * widget info with the shadow AppWidgetManager before setup, then turns VIP on between the
 * screen's start and a preview tap. That covers both the send to the buy screen and the finish
 * with the widget id. The second test starts the screen with no id extra at all.
 */
package cn.soldalia.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.widget.ImageView
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.cons.LoginSession
import cn.soldalia.notes.R
import cn.soldalia.screenwidget.NewestGoodSmallAppWidgetProvider
import cn.soldalia.util.VipUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodAppWidgetConfigActivityTest {

    @Test
    fun configSendsANonVipUserToBuyVipAndLetsAVipPlaceTheWidget() {
        val app = RuntimeEnvironment.getApplication()
        LoginSession.updateUser(GoodUserBean().apply { openid = "user-1" })
        VipUtils.saveVip(false)
        // Any id works, as long as the same value is given to putWidgetInfo and read back from the
        // result intent.
        val id = 7
        val intent = Intent(app, GoodAppWidgetConfigActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        // Built but not set up yet, so the widget info can be registered before the activity's
        // create step runs.
        val controller = Robolectric.buildActivity(GoodAppWidgetConfigActivity::class.java, intent)
        // The host has bound widget 7 to the small newest-note provider and asks for its configuration.
        shadowOf(AppWidgetManager.getInstance(controller.get())).putWidgetInfo(id, AppWidgetProviderInfo().apply {
            provider = ComponentName(app, NewestGoodSmallAppWidgetProvider::class.java)
        })

        val activity = controller.setup().get()

        assertEquals(GoodBuyVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(activity.isFinishing)
        // RESULT_CANCELED is also an activity's default result code, so this holds whether the
        // screen set it or left it alone.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        // Once VIP, a tap on the preview finishes with the widget id.
        VipUtils.saveVip(true)
        // This passes only if VIP is checked again on the tap, because it was saved after setup.
        activity.findViewById<ImageView>(R.id.previewImageView).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default of -1 cannot equal 7, so a missing extra fails the check.
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun startedWithoutAWidgetIdItFinishes() {
        val activity = Robolectric.buildActivity(GoodAppWidgetConfigActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
