/*
 * Robolectric tests for the launch screen's routing. With the ShowGuide flag unset, it starts
 * onboarding and shows no dialog. With the flag false, it shows the user agreement dialog.
 * Accepting stores the agreement, then after a delay on the main looper starts the main screen and
 * finishes. Refusing finishes and starts nothing. One test pauses and resumes the activity around
 * the dialog to check that the same dialog is kept and the main screen starts exactly once.
 */
package cn.soldalia.activity

import android.os.Looper
import cn.soldalia.dialog.UserAgreementDialog
import cn.soldalia.notes.R
import dramero.github.io.baselib.utils.UserDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Marks the guide as seen, so setup shows the agreement dialog rather than opening onboarding.
     */
    private fun guideSeen() = UserDefaults.getInstance().putBoolean("ShowGuide", false)

    private fun agreementDialog() = ShadowDialog.getLatestDialog() as UserAgreementDialog

    @Test
    fun firstStartOpensTheGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun acceptedAgreementReachesTheMainScreen() {
        guideSeen()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementDialog().findViewById<android.view.View>(R.id.buSureButton).performClick()
        // The start of the main screen waits on the main looper, so one second of looper time is
        // run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(UserDefaults.getInstance().getBoolean("UserAgreement", false))
        assertEquals(GoodIndexActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun comingBackToTheSplashStartsNothingTwice() {
        guideSeen()
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = agreementDialog()
        controller.pause().stop().restart().resume() // back from a policy page
        assertSame(dialog, agreementDialog())
        dialog.findViewById<android.view.View>(R.id.buSureButton).performClick()
        controller.pause().stop().restart().resume() // away and back during the wait
        // Four seconds of looper time covers the wait even if a resume had scheduled another
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(GoodIndexActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        // Null here means that neither resume queued a second start.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun refusedAgreementLeavesTheApp() {
        guideSeen()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementDialog().findViewById<android.view.View>(R.id.refuseButton).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(UserDefaults.getInstance().getBoolean("UserAgreement", false))
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
