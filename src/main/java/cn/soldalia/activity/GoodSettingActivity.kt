/*
 * Builds and maintains the settings screen: it wires each menu row to a click listener, paints the
 * screen from the current skin, and shows the login, membership, reminder and language state. The
 * view binding is inflated in onCreate before anything else reads it. loadData first draws the
 * user section from the locally stored user, then, for a logged-in user, fetches fresh user data,
 * stores it through LoginSession and draws the section again. notifySkinChanged reapplies every
 * skin colour, background and tinted icon. A bus event tagged EVENT_UPDATE_USER_INFO reruns
 * loadData while the activity is registered between onCreate and onDestroy.
 */
package cn.soldalia.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.cons.LoginSession
import cn.soldalia.databinding.ActivityGoodSettingBinding
import cn.soldalia.ext.res2Str
import cn.soldalia.fragment.GoodSyncDialogFragment
import cn.soldalia.notes.R
import cn.soldalia.util.LanguageManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.gson.reflect.TypeToken
import dramero.github.io.baselib.base.BaseActivity
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType
import dramero.github.io.baselib.utils.UserDefaults
import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible
import reminder.ReminderManager
import app.skin2.SkinManager
import app.ui.AppHelpers
import app.ui.OpenIdCopyListener
import app.ui.SettingsClickListener
import app.ui.SettingsMenuClickListener
import app.ui.VipExpireClickListener

/**
 * 设置相关页面
 */
class GoodSettingActivity : BaseActivity() {
    /**
     * Assigned in onCreate before super.onCreate, so every later override and refreshUserUi can
     * dereference it without a check.
     */
    lateinit var binding: ActivityGoodSettingBinding
    /**
     * Found by id in findView rather than taken from a binding field; it must be set before
     * notifySkinChanged colours it.
     */
    lateinit var versionTextView: TextView
    /**
     * Exposed as a plain field so Java code can read and assign it directly; nothing in this class
     * assigns it.
     */
    @JvmField
    var importTask: GoodSyncDialogFragment? = null

    /**
     * Each row gets either a SettingsClickListener or a SettingsMenuClickListener plus an index;
     * SettingsClickListener uses 0 to 9 once each and SettingsMenuClickListener uses 0 to 8 once
     * each, so the same number under the two classes means two different rows, and a new row needs
     * an unused index within its class.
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
        // The long press on the logout row is separate from its short click and uses its own
        // listener that takes no activity or index.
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
        // The first refresh draws from the locally stored user, so the screen is filled at once,
        // even offline; the network result below redraws it only if the request succeeds.
        super.loadData()
        refreshUserUi(this)

        // Fetch user data for logged-in users
        if (LoginSession.isLogin()) {
            // The request runs in a network scope tied to this activity's lifecycle; any exception
            // from the request or from parsing reaches the catch block, which only logs, so the
            // locally drawn state stays on screen.
            scopeNetLife {
                // The openid parameter is sent as a query parameter on the GET request; the whole
                // body is read as a string and parsed afterwards.
                val jsonString: String = Get<String>("https://www.app.example/api/user/fetchUser") {
                    param(
                        "openid",
                        LoginSession.getOpenId()
                    )
                }.await()
                // Parse the JSON response
                val userResult: GoodResultBean<GoodUserBean> = GsonUtils.fromJson<GoodResultBean<GoodUserBean>>(jsonString, UserResultType().getType())
                // UserResultType carries the full generic type, so Gson builds a GoodUserBean here
                // instead of a generic map.
                val user: GoodUserBean = userResult.getData()
                // Update current user; this also saves it to shared preferences for persistence
                LoginSession.updateUser(user)
                // Refresh user UI when data arrives later
                refreshUserUi(this@GoodSettingActivity)
            }.catch { e: Throwable ->
                Log.w("GoodSetting", "Failed to fetch user info: " + e.message)
            }
        }
    }

    override fun findView() {
        // Must run before initView, because initView calls notifySkinChanged, which sets this
        // view's text colour.
        versionTextView = binding.root.findViewById(R.id.versionTextView)
    }


    companion object {
        /**
         * Static so that code outside the activity can redraw a given instance; it reads only
         * LoginSession and the skin, so it can be called any number of times and always redraws
         * from the current state.
         */
        @JvmStatic
        fun refreshUserUi(activity: GoodSettingActivity) {
            // Use SkinManager to get instance color
            val instanceColor =
                SkinManager.getInstance().getColor("skin_setting_icon_color")
            // The same login or logout icon choice is repeated in notifySkinChanged, so a skin
            // change and a user refresh both leave the matching icon.
            if(LoginSession.isLogin()){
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
            if (!LoginSession.isLogin()) {
                activity.binding.logoutTextView.text = R.string.login.res2Str()
                activity.binding.vipTagTextView.beGone()
                activity.binding.tvBeVip.text = R.string.upgrade_membership.res2Str()
                activity.binding.tvVip.setText(R.string.membership_plan)
                activity.binding.deleteAccountLayout.beGone()
            } else {
                // The !! makes it a precondition that LoginSession.isLogin() being true implies a
                // stored local user; if not, this throws a NullPointerException.
                val user = LoginSession.getLocalUser()!!
                activity.binding.logoutTextView.text = R.string.login_out.res2Str()
                activity.binding.deleteAccountLayout.beVisible()
                if (user.isVip()) {
                    activity.binding.tvBeVip.text = R.string.view_vip_item.res2Str()
                    activity.binding.vipTagTextView.visibility = View.VISIBLE
                    //会员类型
                    var vipTypeStr = user.getVipTip()

                    // Outside a Chinese locale the raw membership tip is mapped to a localized
                    // tag; in a Chinese locale it is shown unchanged.
                    if (!LanguageManager.isChinese()) {
                        // The branches are tried in order and the first match wins: a tip such as
                        // "年度会员" contains 年 but not 永久, so it becomes vip_tag_yearly, while a tip
                        // containing both 永久 and 年 becomes vip_tag_lifetime.
                        vipTypeStr = when {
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
                    activity.binding.tvBeVip.text = R.string.upgrade_membership.res2Str()
                    activity.binding.tvVip.setText(R.string.membership_plan)
                    activity.binding.tvVipHint.setText(R.string.good_vip_tip)
                }
                // The two branches differ in both margins and image: the seed icon sits flush with
                // zero margins, and the flower icon gets 13dp end and top margins.
                if (user.getSeed()) { // 清除margin
                    // The safe cast gives null if the view's parent is not a RelativeLayout; the
                    // ?. calls then skip the margin changes.
                    val params = activity.binding.userLogoImageView.layoutParams as? RelativeLayout.LayoutParams
                    params?.setMarginEnd(0)
                    params?.topMargin = 0
                    activity.binding.userLogoImageView.layoutParams = params
                    activity.binding.userLogoImageView.setImageResource(R.drawable.ic_vip_seed)
                } else {
                    val params = activity.binding.userLogoImageView.layoutParams as? RelativeLayout.LayoutParams
                    params?.setMarginEnd(AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 13f).toInt())
                    // Converts 13dp to pixels with the app's display metrics, and toInt truncates:
                    // at a density of 2.75 that is 35.75px, stored as 35.
                    params?.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        13f,
                        SoldaLiaApplication.getAppContext().resources.displayMetrics
                    ).toInt()
                    activity.binding.userLogoImageView.setLayoutParams(params)
                    activity.binding.userLogoImageView.setImageResource(R.drawable.ic_vip_flower)
                }
                // The membership flag is written only for a logged-in user; logging out leaves the
                // last stored value.
                UserDefaults.getInstance().setValue("IS_VIP", user.isVip())
            }
        }

        /**
         * Takes the activity only as a Context for loading the resource.
         */
        @JvmStatic
        fun tintedDrawable(
            context: GoodSettingActivity,
            color: Int,
            resId: Int
        ): Drawable? {
            val d = ContextCompat.getDrawable(context, resId)
            // mutate gives this drawable its own state, so the tint does not spread to other
            // places that load the same resource; a null drawable passes through as null.
            return d?.mutate()?.apply {
                setTint(color)
            }
        }

    }

    /**
     * Subclassing TypeToken keeps the nested generic type at runtime, which plain generics lose to
     * erasure.
     */
    private class UserResultType : TypeToken<GoodResultBean<GoodUserBean>>()

    /**
     * Reapplies every skin-dependent colour, background and icon tint from the current skin, so it
     * is safe to call again whenever the skin changes.
     */
    override fun notifySkinChanged() {
        binding.skinNameTextView.text = SkinType.getSkinName(SkinConfig.currentSkinType)
        val skinManager = SkinManager.getInstance()

        //界面文字颜色

        val titleTextColor = skinManager.getColor("skin_title_color")

        /**
         * The skin's default note background is applied to the whole root layout, not only the top
         * bar.
         */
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

        /**
         * The developer and spread-joy labels use a fixed brand colour that does not follow the
         * skin, unlike the other labels, which use the skin title colour.
         */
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
        binding.logoutImageView.setImageDrawable(
            tintedDrawable(
                this,
                instanceColor,
                if (LoginSession.isLogin()) R.drawable.ic_setting_item_logout else R.drawable.ic_setting_item_login
            )
        )

        binding.backImageView.setImageDrawable(skinManager.getDrawable("skin_good_back"))

        /**
         * Ends by refreshing the reminder status and the language name, so a skin change also
         * rebuilds those texts.
         */
        updateDailyReminderStatus()
        updateLanguageName()
    }

    override fun initView() {
        // Applies the skin first, then fills in the version name, the skin name and the reminder
        // and language texts.
        notifySkinChanged()

        versionTextView.text = AppUtils.getAppVersionName()


        binding.skinNameTextView.text = SkinType.getSkinName(SkinConfig.currentSkinType)
        updateDailyReminderStatus()
        updateLanguageName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflating before super.onCreate means getLayoutView and the setup overrides, which all
        // read binding, never see an uninitialized lateinit.
        binding = ActivityGoodSettingBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        // This is paired with BusUtils.unregister in onDestroy.
        BusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EVENT_UPDATE_USER_INFO from reaching an activity that has been
        // destroyed.
        BusUtils.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The reminder state is read again on every resume, so a change made elsewhere, such as in
        // system notification settings, shows when the user returns.
        updateDailyReminderStatus()
    }

    /**
     * The content comes from getLayoutView and the binding, so no layout resource id is returned
     * here.
     */
    override fun getLayout(): Int = -1

    override fun getLayoutView(): View {
        return binding.root
    }

    /**
     * 刷新页面数据
     */
    @BusUtils.Bus(tag = "EVENT_UPDATE_USER_INFO")
    fun updatePage() {
        // Reruns the whole load, so each event draws the local user again and, when logged in,
        // sends another fetch request.
        loadData()
    }


    fun updateDailyReminderStatus() {
        // 视图尚未创建时跳过
        if (!::binding.isInitialized) {
            return
        }
        val enabled: Boolean = ReminderManager.areNotificationsEnabled(this)
        val scheduled = ReminderManager.isReminderEnabled()
        // Three outcomes: notifications allowed and a reminder scheduled gives the enabled status;
        // notifications allowed but nothing scheduled gives the disabled status; notifications not
        // allowed gives the go-to-settings status whatever the schedule is.
        val statusRes =
            if (enabled && scheduled) R.string.daily_reminder_status_enabled else if (enabled) R.string.daily_reminder_status_disabled else R.string.daily_reminder_status_go_settings
        binding.dailyReminderStatusTextView.text = statusRes.res2Str()
    }

    /**
     * 更新语言名称显示
     */
    fun updateLanguageName() {
        // The array order must match the indices chosen below: 0 is Chinese, 1 is English and 2 is
        // follow-system.
        val languages = arrayOf(
            getString(R.string.language_chinese),
            getString(R.string.language_english),
            getString(R.string.language_follow_system)
        )

        // 尝试从工具类获取当前语言
        val savedLanguage = try {
            // The empty-string default means "no saved choice", which falls through to the
            // follow-system entry.
            SPUtils.getInstance().getString("K_AppLanguage", "")
        } catch (e: Exception) {
            // 如果失败，尝试直接从SharedPreferences获取
            try {
                val context = cn.soldalia.SoldaLiaApplication.getAppContext()
                // The fallback reads the same key straight from the shared preferences file with
                // this name; if that also throws, the saved value becomes null.
                val sharedPreferences = context.getSharedPreferences("com.blankj.utilcode", Context.MODE_PRIVATE)
                sharedPreferences.getString("K_AppLanguage", "")
            } catch (e2: Exception) {
                null
            }
        }
        // Only "zh" and "en" are recognized; an empty, null or unknown value, such as "fr", gives
        // index 2 and shows the follow-system label.
        val index = when (savedLanguage) {
            "zh" -> 0
            "en" -> 1
            else -> 2
        }

        binding.languageNameTextView.text = languages[index]
    }
}
