/*
 * Launches app screens from a given Activity: three methods open GoodWebViewActivity with a
 * configured URL and a title read from a string resource, and the rest start the index, login or
 * VIP activities through explicit Intents.
 */
package cn.soldalia.activity

import android.app.Activity
import android.content.Intent

import cn.soldalia.cons.GoodUrlConfig
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R

object GoodNavigation {
    /**
     * 打开用户协议
     */
    fun gotoUserAgreement(activity: Activity) {
        GoodWebViewActivity.start(
            activity,
            GoodUrlConfig.URL_USER_AGREEMENT,
            R.string.user_agreement.res2Str()
        )
    }

    /**
     * 打开隐私政策
     */
    fun gotoPrivacyPolicy(activity: Activity) {
        GoodWebViewActivity.start(
            activity,
            GoodUrlConfig.URL_PRIVACY_POLICY,
            R.string.privacy_policy.res2Str()
        )
    }

    /**
     * 打开开发者说
     */
    fun gotoAboutUs(activity: Activity) {
        GoodWebViewActivity.start(
            activity,
            GoodUrlConfig.URL_ABOUT_US,
            R.string.about_developer.res2Str()
        )
    }

    /**
     * 去首页
     */
    fun gotoIndexPage(activity: Activity, isCloseSelf: Boolean, openNoteId: String?, fromOnboarding: Boolean) {
        val intent = Intent(activity, GoodIndexActivity::class.java)
        if (openNoteId != null) {
            // The extra is set only for a non-null id, so the index screen finds no key when no
            // note should be opened.
            intent.putExtra("extra_open_note_id", openNoteId)
        }
        if (fromOnboarding) {
            // Likewise this flag is written only when true; otherwise the key is absent.
            intent.putExtra("extra_from_onboarding", true)
        }
        activity.startActivity(intent)
        // Finishing after startActivity removes the caller from the back stack, so Back from the
        // index page does not return to it.
        if (isCloseSelf) {
            activity.finish()
        }
    }

    /**
     * 去登录页
     */
    @JvmStatic
    fun gotoLoginPage(activity: Activity) {
        activity.startActivity(Intent(activity, GoodLoginActivity::class.java))
    }

    /**
     * 去VIP购买页
     */
    @JvmStatic
    fun gotoVipPage(activity: Activity) {
        activity.startActivity(Intent(activity, GoodBuyVipActivity::class.java))
    }
}
