package cn.soldalia.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import backup.ImportResultCallback
import backup.SyncFragment
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.notes.R
import com.blankj.utilcode.util.c_2
import com.blankj.utilcode.util.f_2
import com.blankj.utilcode.util.h_2
import com.blankj.utilcode.util.o_2
import com.drake.net.Get
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import databinding.SettingActivityBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.main.LocaleUtil
import dramero.github.io.baselib.base.BaseActivity
import app.lanleno.LanleNo
import prefs.PreferenceHelper
import reminder.ReminderManager
import app.skin2.SkinManager
import app.ui.AppHelpers
import app.ui.OpenIdCopyListener
import app.ui.SettingsClickListener
import app.ui.SettingsMenuClickListener
import app.ui.VipExpireClickListener
import utils.AppUtils

/**
 * 设置相关页面
 */
class GoodSettingActivity : BaseActivity() {
    lateinit var binding: SettingActivityBinding
    lateinit var versionTextView: TextView
    @JvmField
    var importTask: SyncFragment? = null

    /**
     * SettingsClickListener and SettingsMenuClickListener each use their own integer codes. The
     * same number in the two classes selects different actions.
     */
    override fun setListener() {
        binding.backImageView.setOnClickListener(
            SettingsClickListener(
                this,
                0
            )
        )
        binding.rlDailyReminder.setOnClickListener(
            SettingsMenuClickListener(
                this, 4
            )
        )
        binding.tvBeVip.setOnClickListener(
            SettingsMenuClickListener(
                this, 5
            )
        )
        binding.rlTrash.setOnClickListener(
            SettingsClickListener(
                this, 6
            )
        )
        binding.rlScore.setOnClickListener(
            SettingsMenuClickListener(
                this, 6
            )
        )

        binding.rlDev.setOnClickListener(
            SettingsClickListener(
                this, 7
            )
        )
        binding.rlUser.setOnClickListener(
            SettingsMenuClickListener(
                this, 7
            )
        )

        binding.privacyLayout.setOnClickListener(
            SettingsClickListener(
                this, 8
            )
        )
        binding.rlFeedback.setOnClickListener(
            SettingsMenuClickListener(
                this, 8
            )
        )

        binding.rlShare.setOnClickListener(
            SettingsClickListener(
                this, 9
            )
        )
        binding.logoutView.setOnClickListener(
            SettingsMenuClickListener(
                this,
                0
            )
        )
        // Long press on the logout row has its own handler, separate from the click action set
        // above.
        binding.logoutView.setOnLongClickListener(OpenIdCopyListener())
        binding.rlLook.setOnClickListener(
            SettingsMenuClickListener(
                this, 1
            )
        )
        binding.rlExport.setOnClickListener(
            SettingsClickListener(
                this, 1
            )
        )
        binding.dataSyncLayout.setOnClickListener(
            SettingsMenuClickListener(
                this, 2
            )
        )
        binding.deleteAccountLayout.setOnClickListener(
            SettingsClickListener(
                this, 2
            )
        )
        binding.vipTagTextView.setOnClickListener(VipExpireClickListener())
        binding.rlLanguage.setOnClickListener(
            SettingsClickListener(
                this, 3
            )
        )
        binding.rlSearch.setOnClickListener(
            SettingsMenuClickListener(
                this, 3
            )
        )
        binding.rlStarMap.setOnClickListener(
            SettingsClickListener(
                this, 4
            )
        )
        binding.rlSpreadJoy.setOnClickListener(
            SettingsClickListener(
                this, 5
            )
        )
    }

    override fun initData() {}

    override fun loadData() {
        super.loadData()

        // Fetch user data for logged-in users
        if (AppUtils.isLoggedIn()) {
            // The fetch only happens for logged-in users. On failure only a warning is logged, and
            // the UI keeps whatever user data it already showed.
            AppUtils.launchNet(this) {
                val jsonString: String = Get<String>("https://www.app.example/api/user/fetchUser") {
                    f(
                        "openid",
                        AppUtils.getOpenId()
                    )
                }.await()
                // Parse the JSON response
                val userResult: GoodResultBean<GoodUserBean> = h_2.a<GoodResultBean<GoodUserBean>>(jsonString, UserResultType().getType())
                val user: GoodUserBean = userResult.getData()
                // Update current user
                AppUtils.setCurrentUser(user)
                // Also save to shared preferences for persistence
                PreferenceHelper.getInstance().saveUserJson(h_2.b().toJson(user))
                // Refresh user UI when data arrives later
                refreshUserUi(this@GoodSettingActivity)
            }.catch { e: Throwable ->
                Log.w("GoodSetting", "Failed to fetch user info: " + e.message)
            }
        }
    }

    override fun findView() {
        versionTextView = binding.root.findViewById(R.id.versionTextView)
    }


    /**
     * 开始导入文件
     */
    private suspend fun importPendingFile(task: SyncFragment, uri: Uri) {
        // Clearing pendingFile first means a later onActivityResult takes the else branch and does
        // not start this file a second time.
        task.pendingFile = null
        task.progressBar.setProgress(task.progressBar.max.toDouble())
        task.progressBar.setDescription(R.string.sync_import_data)
        val importResultCallback = ImportResultCallback(task.progressBar)
        LanleNo.startImport(uri, importResultCallback)
    }



    companion object {
        @JvmStatic
        fun refreshUserUi(activity: GoodSettingActivity) {
            // Use SkinManager to get instance color
            val instanceColor =
                SkinManager.getInstance().getColor("skin_setting_icon_color")
            // The icon is tinted with the skin's setting icon color, the same as the menu icons in
            // notifySkinChanged.
            if(AppUtils.isLoggedIn()){
                activity.binding.logoutImageView.setImageDrawable(tintedDrawable(activity,
                    instanceColor,
                    R.drawable.ic_setting_item_logout
                ))
            } else {
                activity.binding.logoutImageView.setImageDrawable(tintedDrawable(activity,
                    instanceColor,
                    R.drawable.ic_setting_item_login
                ))
            }


            // Show login/logout menu item and login/out tip section
            if (!AppUtils.isLoggedIn()) {
                activity.binding.logoutTextView.text = AppUtils.getResString(R.string.login)
                AppUtils.hide(activity.binding.vipTagTextView)
                activity.binding.tvBeVip.text = AppUtils.getResString(R.string.upgrade_membership)
                activity.binding.tvVip.setText(R.string.membership_plan)
                AppUtils.hide(activity.binding.deleteAccountLayout)
            } else {
                // This relies on getCurrentUser being non-null whenever isLoggedIn is true.
                // Otherwise the !! throws.
                val user = AppUtils.getCurrentUser()!!
                activity.binding.logoutTextView.text = AppUtils.getResString(R.string.login_out)
                AppUtils.show(activity.binding.deleteAccountLayout)
                if (user.isVip()) {
                    activity.binding.tvBeVip.text = AppUtils.getResString(R.string.view_vip_item)
                    activity.binding.vipTagTextView.visibility = View.VISIBLE
                    //会员类型
                    var vipTypeStr = user.getVipTip()

                    // Chinese locales show the server's tip text unchanged. Other locales map it
                    // to a localized tag by keyword.
                    if (!LocaleUtil.isChinese()) {
                        vipTypeStr = when {
                            // The order matters: lifetime is tested before annual, and annual
                            // before monthly. A tip matching several keywords therefore gets the
                            // first tag. English keywords are matched case-insensitively, and
                            // unmatched text passes through.
                            vipTypeStr.contains("永久") || vipTypeStr.contains("lifetime", ignoreCase = true) -> {
                                activity.getString(R.string.vip_tag_lifetime)
                            }

                            vipTypeStr.contains("年") || vipTypeStr.contains("annual", ignoreCase = true) -> {
                                activity.getString(R.string.vip_tag_yearly)
                            }

                            vipTypeStr.contains("月") || vipTypeStr.contains("month", ignoreCase = true) -> {
                                activity.getString(R.string.vip_tag_monthly)
                            }

                            else -> vipTypeStr // 其他情况保持原样
                        }
                    }
                    //设置标签
                    activity.binding.vipTagTextView.text = vipTypeStr
                    activity.binding.tvVip.setText(R.string.vip_best_friend)
                    activity.binding.tvVipHint.setText(R.string.good_is_vip_tip)
                } else {
                    activity.binding.vipTagTextView.visibility = View.GONE
                    activity.binding.tvBeVip.text = AppUtils.getResString(R.string.upgrade_membership)
                    activity.binding.tvVip.setText(R.string.membership_plan)
                    activity.binding.tvVipHint.setText(R.string.good_vip_tip)
                }
                // Seed users get the seed icon with no end or top margin. Everyone else gets the
                // flower icon with 13dp margins.
                if (user.getSeed()) { // 清除margin
                    val params = activity.binding.userLogoImageView.layoutParams as? RelativeLayout.LayoutParams
                    params?.setMarginEnd(0)
                    params?.topMargin = 0
                    activity.binding.userLogoImageView.layoutParams = params
                    activity.binding.userLogoImageView.setImageResource(R.drawable.ic_vip_seed)
                } else {
                    val params = activity.binding.userLogoImageView.layoutParams as? RelativeLayout.LayoutParams
                    params?.setMarginEnd(AppHelpers.dpToPx(1, 13f).toInt())
                    // The top margin is 13dp converted with the app's display density. For
                    // example, at density 2.0 this gives 26 pixels.
                    params?.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13f,
                        SoldaLiaApplication.getAppContext().resources.displayMetrics
                    ).toInt()
                    activity.binding.userLogoImageView.setLayoutParams(params)
                    activity.binding.userLogoImageView.setImageResource(R.drawable.ic_vip_flower)
                }
                // IS_VIP is written only in the logged-in branch. It is rewritten on every
                // refresh.
                PreferenceHelper.getInstance().putBoolean("IS_VIP", user.isVip())
            }
        }

        @JvmStatic
        fun tintedDrawable(
            context: GoodSettingActivity,
            color: Int,
            resId: Int
        ): Drawable? {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource. A null result from getDrawable is passed
            // through as null.
            val d = ContextCompat.getDrawable(context, resId)
            return d?.mutate()?.apply {
                setTint(color)
            }
        }

    }

    /**
     * Subclassing TypeToken keeps the full generic type GoodResultBean<GoodUserBean>, so the
     * parser can build the nested user object instead of an erased type.
     */
    private class UserResultType : TypeToken<GoodResultBean<GoodUserBean>>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * importTask is a mutable field, so pendingFile is checked again on the captured task
         * before launching.
         */
        if (importTask?.pendingFile != null) {
            data?.data?.let { uri ->
                importTask?.let { task ->
                    if (task.pendingFile != null) {
                        // The import job is added to task.jobs, which ties it to that SyncFragment
                        // rather than to this activity.
                        task.jobs.add(
                            GlobalScope.launch(Dispatchers.IO) {
                                importPendingFile(task, uri)
                            })
                    }
                }
            }
        } else {
            // With no pending file, any returned uri starts an import with a new progress HUD on
            // the fragment's context.
            if (data?.data != null) {
                importTask?.let { task ->
                    val uri = data.data!!
                    // The HUD is created per import and handed to ImportResultCallback along with
                    // the uri.
                    val progressBar = KProgressHUD(task.context).apply {
                        d()
                        c("导入中...")
                        b()
                        f = 2
                        b = 0.5f
                        e()
                    }
                    LanleNo.startImport(uri, ImportResultCallback(progressBar))
                }
            }
        }

    }

    override fun notifySkinChanged() {
        binding.skinNameTextView.text = AppUtils.resolveText(AppUtils.getDefaultText())
        val skinManager = SkinManager.getInstance()

        //界面文字颜色

        val titleTextColor = skinManager.getColor("skin_title_color")

        val topBarBackground = skinManager.getDrawable("skin_bg_good_note_default")
        val instanceColor =
            SkinManager.getInstance().getColor("skin_setting_icon_color")


        binding.settingTitleTextView.setTextColor(titleTextColor)

        versionTextView.setTextColor(titleTextColor)
        binding.rootLayout.setBackground(topBarBackground)

        // Set background for menu sections
        binding.menuTopLayout.setBackground(skinManager.getDrawable("skin_bg_setting"))
        binding.sectionFeatureLayout.setBackground(skinManager.getDrawable("skin_bg_setting"))
        binding.sectionDataLayout.setBackground(skinManager.getDrawable("skin_bg_setting"))
        binding.sectionSocialLayout.setBackground(skinManager.getDrawable("skin_bg_setting"))
        binding.sectionPromotionLayout.setBackground(skinManager.getDrawable("skin_bg_setting"))
        binding.sectionLegalLayout.setBackground(skinManager.getDrawable("skin_bg_setting"))
        binding.logoutView.setBackground(skinManager.getDrawable("skin_bg_setting"))

        // The dev and spread-joy labels use a fixed brand color, so unlike the other labels they
        // do not follow the skin's title color.
        val defaultTextColor = ContextCompat.getColor(this, R.color.color_brand_orange)
        binding.devTextView.setTextColor(defaultTextColor)

        // Set text color for section titles
        binding.spreadJoyTextView.setTextColor(defaultTextColor)
        binding.dailyReminderTextView.setTextColor(titleTextColor)
        binding.trashTextView.setTextColor(titleTextColor)
        binding.lookTextView.setTextColor(titleTextColor)
        binding.scoreTextView.setTextColor(titleTextColor)
        binding.feedBackTextView.setTextColor(titleTextColor)
        binding.shareTextView.setTextColor(titleTextColor)
        binding.exportTextView.setTextColor(titleTextColor)
        binding.userAgreeTextView.setTextColor(titleTextColor)
        binding.privacyTextView.setTextColor(titleTextColor)
        binding.logoutTextView.setTextColor(titleTextColor)
        binding.dataSyncTextView.setTextColor(titleTextColor)
        binding.deleteAccountTextView.setTextColor(titleTextColor)
        binding.searchTextView.setTextColor(titleTextColor)
        binding.languageTextView.setTextColor(titleTextColor)
        binding.starMapTextView.setTextColor(titleTextColor)
        binding.footerSloganTextView.setTextColor(ContextCompat.getColor(this, R.color.color_text_secondary))
        binding.dailyReminderImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_reminder))
        binding.lookImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_look))
        binding.languageImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_language))
        binding.starMapImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_star_map))
        binding.searchImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_search))
        binding.dataSyncImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_sync))
        binding.exportImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_export))
        binding.trashImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_trash))
        binding.scoreImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_score))
        binding.feedBackImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_mail))
        binding.shareImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_share))
        binding.spreadJoyImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_spread))
        binding.devImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_dev))
        binding.privacyImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_privacy))
        binding.userAgreeImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_user))
        binding.deleteAccountImageView.setImageDrawable(tintedDrawable(this, instanceColor, R.drawable.ic_setting_item_delete_account))
        // The login/logout icon is picked with the same isLoggedIn test as refreshUserUi, so a
        // skin change keeps the right icon.
        binding.logoutImageView.setImageDrawable(
            tintedDrawable(
                this,
                instanceColor,
                if (AppUtils.isLoggedIn()) R.drawable.ic_setting_item_logout else R.drawable.ic_setting_item_login
            )
        )

        binding.backImageView.setImageDrawable(skinManager.getDrawable("skin_good_back"))

        // Reapplying status and language text here keeps them current after a skin change.
        updateDailyReminderStatus()
        updateLanguageName()
    }

    override fun initView() {
        // Skin colors and drawables are applied first. The text values are filled in after.
        notifySkinChanged()

        versionTextView.text = c_2.a()


        binding.skinNameTextView.text = AppUtils.resolveText(AppUtils.getDefaultText())
        updateDailyReminderStatus()
        updateLanguageName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate because getLayoutView, findView and
        // initView all read it. If the base class calls them during onCreate, they must find it
        // already set.
        binding = SettingActivityBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        // This is paired with f_2.i in onDestroy.
        f_2.g(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        f_2.i(this)
    }

    override fun onResume() {
        super.onResume()
        updateDailyReminderStatus()
    }

    /**
     * There is no layout resource id here. The content view comes from getLayoutView, which
     * returns the inflated binding root.
     */
    override fun getLayout(): Int = -1

    override fun getLayoutView(): View {
        return binding.root
    }

    /**
     * 刷新页面数据
     */
    fun updatePage() {
        loadData()
    }


    fun updateDailyReminderStatus() {
        // 视图尚未创建时跳过
        if (!::binding.isInitialized) {
            return
        }
        // The status depends on both flags. Enabled and scheduled shows the enabled text, enabled
        // but not scheduled shows the disabled text, and not enabled points the user to settings.
        val enabled: Boolean = ReminderManager.isEnabled(this)
        val scheduled = ReminderManager.isScheduled()
        val statusRes =
            if (enabled && scheduled) R.string.daily_reminder_status_enabled else if (enabled) R.string.daily_reminder_status_disabled else R.string.daily_reminder_status_go_settings
        binding.dailyReminderStatusTextView.text = AppUtils.getResString(statusRes)
    }

    /**
     * 更新语言名称显示
     */
    fun updateLanguageName() {
        val languages = arrayOf(
            getString(R.string.language_chinese),
            getString(R.string.language_english),
            getString(R.string.language_follow_system)
        )

        // 尝试从工具类获取当前语言
        val savedLanguage = try {
            // An empty string, null, or any code other than "zh" or "en" falls through to the
            // follow-system entry.
            o_2.a().a.getString("K_AppLanguage", "")
        } catch (e: Exception) {
            // 如果失败，尝试直接从SharedPreferences获取
            try {
                // The fallback reads the same key directly from the "com.blankj.utilcode"
                // preferences. If that also fails, the result is null.
                val context = cn.soldalia.SoldaLiaApplication.getAppContext()
                val sharedPreferences = context.getSharedPreferences("com.blankj.utilcode", Context.MODE_PRIVATE)
                sharedPreferences.getString("K_AppLanguage", "")
            } catch (e2: Exception) {
                null
            }
        }
        // These indices must match the order of the languages array above: Chinese 0, English 1,
        // follow system 2.
        val index = when (savedLanguage) {
            "zh" -> 0
            "en" -> 1
            else -> 2
        }

        binding.languageNameTextView.text = languages[index]
    }
}
