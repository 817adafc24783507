/*
 * Runs the WeChat sign-in screen: it shows a language-dependent logo and an agreement line whose
 * two clickable ranges open the terms or privacy page in GoodWebViewActivity. Tapping the WeChat
 * button, once the agreement is checked, sends a SendAuth request through the application's wxApi.
 * The resulting code comes back on the EVENT_WEI_XIN_LOGIN_SUCCESS bus tag, which is why the
 * activity stays registered on the bus for its whole lifetime. wechatLoginSuccess then trades the
 * code for a WeChat token, sends it to the registerOrLogin endpoint, stores the returned user and
 * VIP flag, posts EVENT_UPDATE_USER_INFO and closes.
 */
package cn.soldalia.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.bean.GoodWeChatToken
import cn.soldalia.cons.LoginSession
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.LanguageManager
import cn.soldalia.widget.MyClickText
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.modelmsg.SendAuth
import dramero.github.io.baselib.base.BaseActivity
import dramero.github.io.baselib.utils.UserDefaults

// 登录页面
class GoodLoginActivity : BaseActivity() {

    lateinit var closeButton: ImageView

    // 同意使用条款
    lateinit var loginAgreementTextView: TextView

    // 同意使用条款
    lateinit var loginAgreementCheckBox: RadioButton

    // 微信登录按钮
    lateinit var loginWXButton: TextView

    /**
     * Created on the first login callback and reused for later attempts; each outcome of the
     * request dismisses it.
     */
    private var progressHud: KProgressHUD? = null

    override fun getLayout(): Int {
        return R.layout.activity_good_login
    }

    /**
     * Reads loginAgreementTextView, so it relies on findView having assigned it first.
     */
    override fun initView() {
        // 根据不同语言展示不同资源
        val loginLogoImageView = findViewById<ImageView>(R.id.loginLogoImageView)
        val loginLogoTextLayout = findViewById<View>(R.id.loginLogoTextLayout)
        // Chinese shows the logo image and any other language shows the text layout, so exactly
        // one of the two is visible.
        if (LanguageManager.isChinese()) {
            loginLogoImageView.visibility = View.VISIBLE
            loginLogoTextLayout.visibility = View.GONE
        } else {
            loginLogoImageView.visibility = View.GONE
            loginLogoTextLayout.visibility = View.VISIBLE
        }
        // init agree terms
        val agreementSpannableString = SpannableString(
            getString(R.string.please_read_agreement)
        )
        val titleSpan = MyClickText()
        titleSpan.onClickFun = {
            GoodWebViewActivity.start(
                this,
                if (LanguageManager.isChinese()) {
                    "https://website.example/terms/"
                } else {
                    "https://website.example/terms/en/"
                },
                R.string.user_agreement.res2Str()
            )
        }

        val privacySpan = MyClickText()
        privacySpan.onClickFun = {
            GoodWebViewActivity.start(
                this,
                if (LanguageManager.isChinese()) {
                    "https://website.example/privacy/"
                } else {
                    "https://website.example/privacy/en/"
                },
                R.string.privacy_policy.res2Str()
            )
        }
        // The indices are fixed character offsets into the please_read_agreement text with an
        // exclusive end: characters 6 through 11 open the terms and characters 13 through 18 open
        // the privacy policy, whatever language the string is in.
        agreementSpannableString.setSpan(
            titleSpan,
            6,
            12,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        agreementSpannableString.setSpan(
            privacySpan,
            13,
            19,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        loginAgreementTextView.text = agreementSpannableString
        // LinkMovementMethod is what routes taps in the text to clickable spans, and the
        // transparent highlight keeps the tapped range from being tinted.
        loginAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
        loginAgreementTextView.highlightColor = Color.TRANSPARENT
    }

    override fun initData() {

    }


    override fun findView() {
        closeButton = findViewById(R.id.closeButton)
        loginAgreementTextView = findViewById(R.id.loginAgreementTextView)
        loginAgreementCheckBox = findViewById(R.id.loginAgreementCheckBox)

        loginWXButton = findViewById(R.id.loginWXButton)

        val colorStateList = ResourcesCompat.getColorStateList(
            SoldaLiaApplication.appContext.resources,
            R.color.color_radio_button,
            null
        )
        // The color state list tints the radio button's mark according to its state.
        loginAgreementCheckBox.buttonTintList = colorStateList
    }

    override fun setListener() {
        // 关闭按钮
        closeButton.setOnClickListener { finish() }

        // 微信登陆
        loginWXButton.setOnClickListener {
            // Login is blocked until the agreement is checked, and the toast repeats the agreement
            // prompt.
            if (!loginAgreementCheckBox.isChecked) {
                GoodToaster.showToast(getString(R.string.please_read_agreement))
                return@setOnClickListener
            }
            // If the application isn't a SoldaLiaApplication or has no wxApi, the tap does
            // nothing.
            val iwxapi = (application as? SoldaLiaApplication)?.wxApi ?: return@setOnClickListener
            if (!iwxapi.isWXAppInstalled) {
                GoodToaster.showToast(R.string.wechat_not_installed.res2Str())
                return@setOnClickListener
            }
            // This only starts the auth flow; the code is handled later in wechatLoginSuccess when
            // its bus tag is posted.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            iwxapi.sendReq(req)
        }
    }

    override fun notifySkinChanged() {
        super.notifySkinChanged()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so the bus callback can only reach this
        // activity while it exists.
        BusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    @BusUtils.Bus(tag = "EVENT_WEI_XIN_LOGIN_SUCCESS")
    fun wechatLoginSuccess(code: String) {
        // An empty code stops here, before any HUD or request is started.
        if (code.isEmpty()) {
            GoodToaster.showToast(R.string.login_failed_retry.res2Str())
            return
        }

        if (progressHud == null) {
            val tempHud = KProgressHUD.create(this)
            tempHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            tempHud.setLabel(R.string.logining.res2Str())
            tempHud.setCancellable(true)
            tempHud.setAnimationSpeed(2)
            tempHud.setDimAmount(0.5f)
            progressHud = tempHud
        }

        progressHud?.show()

        // scopeNetLife ties both requests to the activity's lifecycle. An exception in either
        // request or in parsing lands in catch, which dismisses the HUD and shows the retry toast.
        scopeNetLife {
            var url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=${code}&grant_type=authorization_code"
            // Exchanges the authorization code for an access token; an empty response body ends
            // the attempt here.
            var result = Get<String>(url).await()
            if (result.isEmpty()) {
                progressHud?.dismiss()
                GoodToaster.showToast(R.string.login_failed_retry.res2Str())
                return@scopeNetLife
            }
            val wechatToken = GsonUtils.getGson().fromJson(result, GoodWeChatToken::class.java)

            // 登录或注册
            var result2 = Post<String>("https://www.service.example/api/user/registerOrLogin") {
                // 参数
                param("openid", wechatToken.openid)
                // The raw token JSON is forwarded unchanged, alongside the openid parsed from it.
                param("wechatToken", result)
            }.await()

            // The anonymous TypeToken subclass keeps the generic GoodUserBean argument, so Gson
            // can build the nested data field.
            var resultType = object : TypeToken<GoodResultBean<GoodUserBean>>() {}
            var resultUserBean = GsonUtils.fromJson<GoodResultBean<GoodUserBean>>(result2, resultType.type)
            if (resultUserBean.isSuccess) {
                progressHud?.dismiss()
                GoodToaster.showToast(R.string.login_success.res2Str())

                CrashReport.setUserId(wechatToken.openid)

                // save user bean
                LoginSession.updateUser(resultUserBean.data!!)
                // The user is written both to LoginSession and, serialized as JSON, to
                // UserDefaults before EVENT_UPDATE_USER_INFO is posted.
                UserDefaults.getInstance().saveUserInfo(
                    GsonUtils.getGson().toJson(resultUserBean.data)
                )
                // A missing isVip value is stored as false.
                var isVip = resultUserBean.data?.isVip ?: false
                UserDefaults.getInstance().saveBoolean("IS_VIP", isVip)


                // notify user info changed
                BusUtils.post("EVENT_UPDATE_USER_INFO", "nULl")

                // Only a successful login closes the screen; on failure it stays open so the user
                // can retry.
                finish()
            } else {
                progressHud?.dismiss()
                GoodToaster.showToast(R.string.login_failed_retry.res2Str())
            }
        }.catch {
            progressHud?.dismiss()
            GoodToaster.showToast(R.string.login_failed_retry.res2Str())
        }
    }

}
