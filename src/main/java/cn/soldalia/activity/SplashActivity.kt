/*
 * Runs the splash screen: it shows a localized date, a random hint, the app version and
 * skin-dependent colors, then decides where to go on each onStart. While the stored "ShowGuide"
 * flag is true it launches OnboardingActivity and stops there. Otherwise it acts once per
 * instance: with "UserAgreement" already stored it schedules GoodIndexActivity and sets up Bugly
 * crash reporting, and without it shows UserAgreementDialog, whose agree, refuse and link actions
 * are handed off to other classes. The views are lateinit, so findView must assign them before
 * initView or onStart reads them.
 */
package cn.soldalia.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.dialog.UserAgreementDialog
import cn.soldalia.notes.R
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.bugly.crashreport.CrashReport
import cn.soldalia.util.ChannelUtils
import cn.soldalia.util.LanguageManager
import cn.soldalia.cons.HintConfig
import java.text.SimpleDateFormat
import java.util.Date
import cn.soldalia.util.TypefaceUtil
import dramero.github.io.baselib.base.BaseActivity
import dramero.github.io.baselib.utils.UserDefaults
import app.skin2.SkinManager
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType
import app.ui.AppHelpers
import app.ui.PolicyLinkHandler
import app.ui.UserAgreementAcceptAction
import app.ui.UserRefuseAction

class SplashActivity : BaseActivity() {

    lateinit var dateTextView: TextView
    lateinit var msgTextView: TextView
    lateinit var versionTextView: TextView
    lateinit var rootLayout: View
    lateinit var bottomLogoImageView: ImageView

    /**
     * True from the onboarding launch until its result arrives. It stops onStart from stacking a
     * second OnboardingActivity, and being cleared on return lets a later onStart launch again if
     * "ShowGuide" is still true.
     */
    var onboardingStarted: Boolean = false
    /**
     * Set the first time the agreement step runs and never cleared in this class, so the dialog or
     * the navigation timer starts at most once per instance.
     */
    var agreementStarted: Boolean = false
    var hintText: String? = null

    var agreementChecked = false
    /**
     * Starts as true, so the guide is assumed pending until "ShowGuide" is read from UserDefaults
     * (the default there is also true).
     */
    var showGuide = true
    /**
     * Registered as a field initializer, which meets the rule that registration happen before the
     * activity is started. The returned result is ignored; only the flag is cleared.
     */
    val onboardingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onboardingStarted = false
        }

    override fun findView() {
        dateTextView = findViewById(R.id.tv_date)
        msgTextView = findViewById(R.id.tv_msg)
        versionTextView = findViewById(R.id.tv_version)
        rootLayout = findViewById(R.id.rootLayout)
        bottomLogoImageView = findViewById(R.id.iv_bottom)
    }

    override fun setListener() {
    }

    override fun getLayout(): Int {
        return R.layout.activity_splash
    }

    /**
     * Posts the delayed navigation first, then builds the crash-reporting strategy synchronously
     * on the calling thread, so that setup runs inside the delay window.
     */
    fun initCrashReport(isAgree: Boolean) {
        // GoodIndexActivity always opens and this splash always finishes. isAgree only picks the delay:
        // 3000 ms versus 100 ms.
        ThreadUtils.getMainHandler().postDelayed({
            startActivity(Intent(this@SplashActivity, GoodIndexActivity::class.java))
            finish()
        }, if (isAgree) 3000L else 100L)
        val app = application as SoldaLiaApplication
        val appContext = SoldaLiaApplication.getAppContext()
        val userStrategy = CrashReport.UserStrategy(appContext)
        val id = Settings.System.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        userStrategy.setDeviceID(id)
        userStrategy.setDeviceModel(Build.MODEL)
        val channel = ChannelUtils.getChannel()
        userStrategy.setAppChannel(channel)
        // Falls back to an empty string if the package lookup fails, so the strategy still gets a
        // non-exception value.
        val versionName = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        userStrategy.setAppVersion(versionName)
        userStrategy.isUploadSpotCrash()
        // Crash reporting starts only here, so it never starts before the agreement path reaches
        // this method.
        CrashReport.initCrashReport(appContext, userStrategy)
    }

    override fun initData() {
    }

    override fun loadData() {
        super.loadData()
        // onStart reads this key again and overwrites the value, so the onStart read is the one
        // that decides the guide branch.
        showGuide = UserDefaults.getInstance().getBoolean("ShowGuide", true)
    }

    override fun initView() {
        // Chinese locales get the year-month-day pattern with CJK unit characters followed by the
        // weekday. All others get weekday, full month name, day, year. Both use the effective
        // locale for names.
        val format = if (LanguageManager.isChinese()) {
            SimpleDateFormat("yyyy年MM月dd日，EEEE", LanguageManager.effectiveLocale)
        } else {
            SimpleDateFormat("EEEE, MMMM dd, yyyy", LanguageManager.effectiveLocale)
        }
        dateTextView.text = format.format(Date())
        dateTextView.typeface = TypefaceUtil.getTypeface()
        msgTextView.typeface = TypefaceUtil.getTypeface()
        // Shows an empty version label instead of crashing if the package info cannot be found.
        versionTextView.text = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }

        bottomLogoImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_spalsh_logo"))
        AppHelpers.setTextColorFromKey("skin_text_content_color", versionTextView)

        // Sets only the background and the date and message colors. The version text color was
        // already taken from the skin key above and is not overridden here.
        when (SkinConfig.currentSkinType) {
            SkinType.DARK_MODE, SkinType.RETRO_SMS -> {
                rootLayout.setBackgroundResource(R.color.black)
                msgTextView.setTextColor(Color.parseColor("#FFFFFF"))
                dateTextView.setTextColor(Color.parseColor("#FFFFFF"))
            }
            SkinType.NEW_YEAR -> {
                rootLayout.setBackgroundColor(Color.parseColor("#FEECE2"))
                msgTextView.setTextColor(Color.parseColor("#333333"))
                dateTextView.setTextColor(Color.parseColor("#333333"))
            }
            else -> {
                rootLayout.setBackgroundResource(R.color.splash_bg)
                msgTextView.setTextColor(Color.parseColor("#333333"))
                dateTextView.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * 启动引导页
     */
    override fun onStart() {
        super.onStart()
        // Read again on every onStart so that a flag changed while OnboardingActivity was on top
        // takes effect on return.
        showGuide = UserDefaults.getInstance().getBoolean("ShowGuide", true)
        // nextInt(size) gives an index from 0 to size-1. The hint changes on every onStart, and an
        // empty array would make nextInt throw.
        val hint = HintConfig.SPLASH_HINT_ARRAY[HintConfig.random.nextInt(HintConfig.SPLASH_HINT_ARRAY.size)]
        msgTextView.text = hint

        if (showGuide) {
            if (!onboardingStarted) {
                onboardingStarted = true
                val intent = Intent(this@SplashActivity, OnboardingActivity::class.java)
                onboardingLauncher.launch(intent)
            }
            // Nothing else starts while the guide is pending: no agreement dialog and no timer to
            // the main screen.
            return
        }
        onboardingStarted = false
        // Once per splash: a later onStart (back from a policy page or another app) finds the
        // dialog or the timer already running.
        if (agreementStarted) return
        agreementStarted = true
        // A missing key counts as not agreed and leads to the dialog.
        if (UserDefaults.getInstance().getBoolean("UserAgreement", false)) {
            initCrashReport(true)
        } else {
            val dialog = UserAgreementDialog(this@SplashActivity)
            // Touching outside the dialog won't dismiss it, so only the dialog's own options close
            // it.
            dialog.setCanceledOnTouchOutside(false)
            dialog.onOptionSelected =
                PolicyLinkHandler(this@SplashActivity)
            dialog.onAgreeCallback = UserAgreementAcceptAction(dialog, this@SplashActivity)
            dialog.onRefuseCallback =
                UserRefuseAction(dialog, this@SplashActivity)
            dialog.show()
        }
    }
}
