/*
 * Sets up process-wide state for the app. attachBaseContext and onConfigurationChanged both apply
 * the chosen language, and BaseActivity is given a wrapper so each activity's context gets the
 * same language. onCreate then sets up user defaults, the lunar calendar, the base library and
 * hint config, creates the WeChat API handle and registers four activities with BusPlugin. Crash
 * reporting does not start in onCreate; it waits until afterUserAgreementInit is called.
 */
package cn.soldalia

import android.content.Context
import android.os.Build
import android.provider.Settings

import cn.soldalia.activity.GoodBuyVipActivity
import cn.soldalia.activity.GoodIndexActivity
import cn.soldalia.activity.GoodLoginActivity
import cn.soldalia.activity.GoodSettingActivity
import cn.soldalia.cons.HintConfig
import cn.soldalia.util.ChannelUtils
import cn.soldalia.util.LanguageManager

import com.blankj.utilcode.util.BusPlugin
import com.haibin.calendarview.LunarCalendar
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dramero.github.io.baselib.BaseLibApp
import dramero.github.io.baselib.base.BaseActivity
import dramero.github.io.baselib.utils.AppVersionUtil
import dramero.github.io.baselib.utils.UserDefaults

import org.litepal.LitePalApplication

class SoldaLiaApplication : LitePalApplication() {

    @JvmField
    var wxApi: IWXAPI? = null

    override fun attachBaseContext(base: Context) {
        // Stored before super so appContext is usable during attach; onCreate later replaces it
        // with the Application itself.
        appContext = base
        super.attachBaseContext(LanguageManager.applyLanguage(base))
    }

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // Each BaseActivity context passes through LanguageManager, keeping activities in step
        // with the application language.
        BaseActivity.setContextWrapper { LanguageManager.applyLanguage(it) }
        LanguageManager.applyLanguage(this)

        UserDefaults.init(applicationContext)
        LunarCalendar.init(this) // 初始化农历
        BaseLibApp.onCreate(this)
        HintConfig.initConfig()

        registerWeChat()
        BusPlugin.register(
            GoodIndexActivity::class.java, GoodSettingActivity::class.java,
            GoodLoginActivity::class.java, GoodBuyVipActivity::class.java
        )
    }


    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageManager.applyLanguage(this)
    }

    /**
     * 注册，获取api
     */
    fun registerWeChat() {
        // getWXAPI returns null until this has run, which happens from onCreate.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    fun getWXAPI(): IWXAPI? {
        return wxApi
    }

    /**
     * Crash reporting waits for this call, so no reports are sent before it.
     */
    fun afterUserAgreementInit() {
        initCrashReport(appContext)
    }

    fun initCrashReport(applicationContext: Context) {
        // The strategy carries the ANDROID_ID as device id, the model, channel, version name and a
        // fixed package name.
        val strategy = CrashReport.UserStrategy(appContext)
        strategy.setDeviceID(Settings.System.getString(contentResolver, Settings.System.ANDROID_ID))
        strategy.setDeviceModel(Build.MODEL)
        strategy.setAppChannel(ChannelUtils.getChannel())
        strategy.setAppVersion(AppVersionUtil.getVersionName(applicationContext))
        strategy.setAppPackageName("cn.soldalia.notes")
        CrashReport.initCrashReport(
            applicationContext, "YOUR_BUGLY_APP_ID", true, strategy
        )
    }


    companion object {
        /**
         * Renaming the JVM getter avoids a clash with the static getAppContext() below; reading
         * either before attachBaseContext throws UninitializedPropertyAccessException.
         */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
