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
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.bean.GoodWeChatToken
import cn.soldalia.notes.R
import com.blankj.utilcode.util.f_2
import com.blankj.utilcode.util.h_2
import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import com.tencent.bugly.crashreport.CrashReport
import compat.FontCompat
import kotlinx.coroutines.internal.m_2
import app.main.LocaleUtil
import dramero.github.io.baselib.base.BaseActivity
import prefs.PreferenceHelper
import span.LinkSpan
import app.ui.ClickHandler
import app.ui.MultiClickListener
import util.AppUtils

// 登录页面
class GoodLoginActivity : BaseActivity() {

    lateinit var closeButton: ImageView

    // 同意使用条款
    lateinit var loginAgreementTextView: TextView

    // 同意使用条款
    lateinit var loginAgreementCheckBox: RadioButton

    // 微信登录按钮
    lateinit var loginWXButton: TextView

    private var progressHud: KProgressHUD? = null

    override fun getLayout(): Int {
        return R.layout.activity_good_login
    }

    override fun initView() {
        // 根据不同语言展示不同资源
        val loginLogoImageView = findViewById<ImageView>(R.id.loginLogoImageView)
        val loginLogoTextLayout = findViewById<View>(R.id.loginLogoTextLayout)
        if (LocaleUtil.isChinese()) {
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
        val titleSpan = LinkSpan()
        titleSpan.onClick = {
            GoodWebViewActivity.start(
                this,
                if (LocaleUtil.isChinese()) {
                    "https://website.example/terms/"
                } else {
                    "https://website.example/terms/en/"
                },
                AppUtils.getString(R.string.user_agreement)
            )
        }

        val privacySpan = LinkSpan()
        privacySpan.onClick = {
            GoodWebViewActivity.start(
                this,
                if (LocaleUtil.isChinese()) {
                    "https://website.example/privacy/"
                } else {
                    "https://website.example/privacy/en/"
                },
                AppUtils.getString(R.string.privacy_policy)
            )
        }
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

        val colorStateList = FontCompat.getColorStateList(
            SoldaLiaApplication.appContext.resources,
            R.color.color_radio_button,
            null
        )
        loginAgreementCheckBox.buttonTintList = colorStateList
    }

    override fun setListener() {
        // 关闭按钮
        var multiClickListener2 = MultiClickListener(this, 3)
        closeButton.setOnClickListener(multiClickListener2)

        // 微信登陆
        var multiClickListener = ClickHandler(this, 3)
        loginWXButton.setOnClickListener(multiClickListener)
    }

    override fun notifySkinChanged() {
        super.notifySkinChanged()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        f_2.g(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        f_2.i(this)
    }

    fun wechatLoginSuccess(code: String) {
        if (code.isEmpty()) {
            m_2.M(AppUtils.getString(R.string.login_failed_retry))
            return
        }

        if (progressHud == null) {
            val tempHud = KProgressHUD(this)
            tempHud.d()
            tempHud.c(AppUtils.getString(R.string.logining))
            tempHud.b()
            tempHud.f = 2
            tempHud.b = 0.5f
            progressHud = tempHud
        }

        progressHud?.e()

        scopeNetLife {
            var url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=${code}&grant_type=authorization_code"
            var result = Get<String>(url).await()
            if (result.isEmpty()) {
                return@scopeNetLife
            }
            val wechatToken = h_2.b().fromJson(result, GoodWeChatToken::class.java)

            // 登录或注册
            var result2 = Post<String>("https://www.service.example/api/user/registerOrLogin") {
                // 参数
                param("openid", wechatToken.openid)
                param("wechatToken", result)
            }.await()

            var resultType = object : TypeToken<GoodResultBean<GoodUserBean>>() {}
            var resultUserBean = h_2.a<GoodResultBean<GoodUserBean>>(result2, resultType.type)
            if (resultUserBean.isSuccess) {
                progressHud?.a()
                m_2.M(AppUtils.getString(R.string.login_success))

                CrashReport.setUserId(wechatToken.openid)

                // save user bean
                AppUtils.userBean = resultUserBean.data!!
                PreferenceHelper.instance.saveUserInfo(
                    h_2.b().toJson(resultUserBean.data)
                )
                var isVip = resultUserBean.data?.isVip ?: false
                PreferenceHelper.instance.saveBoolean("IS_VIP", isVip)


                // notify user info changed
                f_2.e("EVENT_UPDATE_USER_INFO", "nULl")

                finish()
            }
        }.catch {
            progressHud?.a()
            m_2.M(AppUtils.getString(R.string.login_failed_retry))
        }
    }

}
