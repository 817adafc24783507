package cn.soldalia.activity

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.appcompat.widget.h_2
import androidx.recyclerview.widget.LinearLayoutManager

import app.common.AppUtils
import app.common.KeyValuePair
import app.databinding.ActivityGoodBuyVipBinding
import app.emitter.Emitter
import app.emitter.EmitterConfig
import app.main.ChannelHelper
import app.main.LocaleUtil
import app.notes.adapter.VipItemsAdapter
import app.party.Party
import app.party.PartyConfig
import app.prefs.PreferenceHelper
import app.shape.Shape
import app.stats.EventTracker
import app.ui.DisplayUtils
import app.ui.VipOptionClickListener
import app.ui.VipPanelTouchListener
import app.ui.VipPurchaseClickListener

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodOrderBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.notes.R

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import com.tencent.mm.opensdk.modelpay.PayReq

import kotlinx.coroutines.internal.m_2

import dramero.github.io.baselib.base.BaseBindingActivity

import org.json.JSONObject

import java.util.concurrent.TimeUnit

class GoodBuyVipActivity : BaseBindingActivity() {
    var pendingAction: Int = 0
    var touchPoint: Point? = null
    val offsetPx: Int = DisplayUtils.dpToPx(1, 30.0f).toInt()
    var payType: Int  = 2
    var progressHud: KProgressHUD? = null
    var orderId: String = ""
    lateinit var binding: ActivityGoodBuyVipBinding

    override fun initBinding() {
        binding = ActivityGoodBuyVipBinding.inflate(layoutInflater)
    }

    override fun getLayoutView(): View? { return binding.root }
    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        binding.vipOneMonthView.setOnClickListener(VipOptionClickListener(this, 0))
        binding.vipOneYearView.setOnClickListener(VipPurchaseClickListener(this, 0))
        binding.vipExchangeTextView.setOnClickListener(VipOptionClickListener(this, 1))
        binding.restoreBuyTextView.setOnClickListener(VipPurchaseClickListener(this, 1))
        binding.foreverVipEntryView.setOnClickListener(VipOptionClickListener(this, 2))
        binding.rootLayout.setOnClickListener(VipPurchaseClickListener(this, 2))
        binding.menuContentView.setOnTouchListener(VipPanelTouchListener(this))
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(baseContext)
        binding.vipItemsView.layoutManager = linearLayoutManager
        binding.vipItemsView.adapter = VipItemsAdapter()
        // The default type 2 matches the year price in the price mapping below.
        this.payType = 2
        val monthText = getString(R.string.vip_month_button).format(AppUtils.getMonthPrice().toString())
        binding.vipOneMonthView.text = monthText
        val yearText = getString(R.string.vip_year_button).format(AppUtils.getYearPrice().toString())
        binding.vipOneYearView.text = yearText
        val fullText = getString(R.string.tip_before_buy)
        val spannableString = SpannableString(fullText)
        val termsText = if (LocaleUtil.isChinese()) "用户协议" else "Terms"
        val privacyText = if (LocaleUtil.isChinese()) "隐私协议" else "Privacy Policy"
        // indexOf returns -1 when the localized tip does not contain the phrase. In that case the
        // guard below skips the span, and the end index is never used.
        val termsIndex = fullText.indexOf(termsText)
        val termsEnd = termsIndex + termsText.length
        val privacyIndex = fullText.indexOf(privacyText)
        val privacyEnd = privacyIndex + privacyText.length
        if (termsIndex >= 0) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val termsUrl = if (LocaleUtil.isChinese()) "https://www.notesapp.example/terms/" else "https://www.notesapp.example/terms/en/"
                    GoodWebViewActivity.start(this@GoodBuyVipActivity, termsUrl, AppUtils.getString(R.string.user_agreement))
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Drops the default link underline and keeps only the accent color.
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#FA5E3E")
                }
            }, termsIndex, termsEnd, 33)
        }
        if (privacyIndex >= 0) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val privacyUrl = if (LocaleUtil.isChinese()) "https://www.notesapp.example/privacy/" else "https://www.notesapp.example/privacy/en/"
                    GoodWebViewActivity.start(this@GoodBuyVipActivity, privacyUrl, AppUtils.getString(R.string.privacy_policy))
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#FA5E3E")
                }
            }, privacyIndex, privacyEnd, 33)
        }
        binding.userAgreeTextView.text = spannableString
        // Without LinkMovementMethod, the ClickableSpans draw but never receive clicks.
        binding.userAgreeTextView.movementMethod = LinkMovementMethod.getInstance()
        // Moves the panel to translationY 0 over 600 ms. slideOutAndFinish uses the same duration
        // in the opposite direction.
        binding.menuContentView.animate()
            .translationY(0f)
            .setDuration(600L)
            .setListener(null)
            .start()
    }
    /**
     * finish runs only from onAnimationEnd. A cancelled slide leaves the activity open.
     */
    fun slideOutAndFinish() {
        binding.menuContentView.animate().translationY(DisplayUtils.dpToPx(1, 1000.0f).toInt().toFloat()).setDuration(600L).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                finish()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }).start()
    }
    override fun initData() {}
    override fun loadData() {
        super.loadData()
        val currentUser = AppUtils.currentUser()
        // A null user is treated like a non-lifetime user, so the purchase options stay visible.
        if (currentUser != null && currentUser.isWholeLifeVip) {
            binding.headerView.text = getString(R.string.vip_wenhou)
            AppUtils.show(binding.bottomLogoImageView)
            AppUtils.hide(binding.vipExchangeTextView)
            AppUtils.hide(binding.vipPriceItemView)
            AppUtils.hide(binding.userAgreeTextView)
            AppUtils.hide(binding.restoreBuyTextView)
            AppUtils.hide(binding.foreverVipEntryView)
            AppUtils.show(binding.shimmerOverlayView)
        } else {
            AppUtils.hide(binding.bottomLogoImageView)
            AppUtils.show(binding.vipExchangeTextView)
            AppUtils.show(binding.vipPriceItemView)
            AppUtils.show(binding.userAgreeTextView)
            AppUtils.show(binding.restoreBuyTextView)
            AppUtils.show(binding.foreverVipEntryView)
            AppUtils.hide(binding.shimmerOverlayView)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.g(this)
    }
    fun processVipBuy(paySource: Int) {
        // Only a paySource of 0 queries the payment result; any other value returns without doing
        // anything.
        if (paySource != 0) return
        AppUtils.launch(this) {
            val responseText = Get<String>("https://www.payserver.example/api/WeiXinPayController/paySuccess") {
                param("openid", AppUtils.openId())
                param("orderid", orderId)
            }.await()
            val resultObject =  JSONObject(responseText)
            val msg = resultObject.optString("msg")
            // The server's success field is compared as the string "1". The VIP flag and the
            // celebration happen only on that match.
            if (resultObject.optString("success") == "1") {
                PreferenceHelper.getInstance().putBoolean("IS_VIP", true)
                // payType 3 gets two parties: a five-second emitter at 100 per second across the
                // top edge, plus a short 100 ms burst from the point (0.5, 0.3). The other types
                // get one three-second emitter at 40 per second.
                if (payType == 3) {
                    AppUtils.show(binding.celebrationKonfettiView)
                    val partyFactory1 = h_2(Emitter(5L, TimeUnit.SECONDS).perSecond(100))
                    partyFactory1.b()
                    partyFactory1.p()
                    partyFactory1.o(listOf(Shape.Circle, Shape.Square))
                    partyFactory1.e(listOf(-1202072, -10496, -204406, -36243, -774035, -4944401, -1))
                    partyFactory1.n(5.0f, 20.0f)
                    partyFactory1.k(PartyConfig.Area(PartyConfig.Position(0.0, 0.0), PartyConfig.Position(1.0, 0.0)))
                    val myParty1 = partyFactory1.b as Party
                    // Spread 100 particles over the emitter's duration
                    val emitterConfig = EmitterConfig(Emitter(100L, TimeUnit.MILLISECONDS))
                    emitterConfig.scale = emitterConfig.duration / 100 / 1000f
                    val partyFactory2 = h_2(emitterConfig)
                    partyFactory2.p()
                    partyFactory2.o(listOf(Shape.Circle, Shape.Square))
                    partyFactory2.e(listOf(-1202072, -10496, -1))
                    partyFactory2.n(10.0f, 30.0f)
                    partyFactory2.k(PartyConfig.Position(0.5, 0.3))
                    val myParty2 = partyFactory2.b as Party
                    binding.celebrationKonfettiView.start(myParty1, myParty2)
                    AppUtils.show(binding.shimmerOverlayView)
                } else {
                    AppUtils.show(binding.celebrationKonfettiView)
                    val partyFactory = h_2(Emitter(3L, TimeUnit.SECONDS).perSecond(40))
                    partyFactory.b()
                    partyFactory.p()
                    partyFactory.o(listOf(Shape.Circle, Shape.Square))
                    partyFactory.e(listOf(-1202072, -10496, -204406, -36243, -774035, -4944401))
                    partyFactory.n(2.0f, 12.0f)
                    partyFactory.k(PartyConfig.Area(PartyConfig.Position(0.0, 0.0), PartyConfig.Position(1.0, 0.0)))
                    val myParty = partyFactory.b as Party
                    binding.celebrationKonfettiView.start(myParty)
                    AppUtils.show(binding.shimmerOverlayView)
                }
            }
            // From here on, every step runs whether or not the payment succeeded: the server
            // message is shown, the purchase event is tracked and the user is fetched again.
            m_2.M(msg)
            BusUtils.e("EVENT_UPDATE_USER_INFO", "nULl")
            val trackerParams = arrayOf(
                KeyValuePair("price", when (payType) {
                    1 -> AppUtils.getMonthPrice().toString().toFloat()
                    2 -> AppUtils.getYearPrice().toString().toFloat()
                    3 -> AppUtils.getLifetimePrice().toString().toFloat()
                    else -> 0f
                }),
                KeyValuePair("channel", ChannelHelper.channel())
            )
            EventTracker.track(*trackerParams)
            // The refreshed user replaces the in-memory user and is also cached in preferences as
            // JSON.
            val user = GsonUtils.fromJson<GoodResultBean<GoodUserBean>>(Get<String>("https://www.payserver.example/api/user/fetchUser") {
                param("openid", AppUtils.openId())
            }.await(), object : TypeToken<GoodResultBean<GoodUserBean>>() {}.type).data
            AppUtils.setCurrentUser(user)
            PreferenceHelper.getInstance().saveUser(GsonUtils.getGson().toJson(user))
            binding.root.postDelayed(androidx.core.widget.d_2(2, this@GoodBuyVipActivity), 3000L)
        }.catch {
            m_2.M(AppUtils.getString(R.string.vip_query_failed))
        }
    }
    fun createOrder() {
        // Lifetime VIPs are stopped before any order is created. A null user is let through.
        if (AppUtils.currentUser()?.isWholeLifeVip == true) {
            m_2.M(AppUtils.getString(R.string.vip_already_lifetime))
            return
        }
        AppUtils.launch(this) {
            val responseText = Get<String>("https://www.payserver.example/api/WeiXinPayController/createNative") {
                httpUrl.setQueryParameter("type", payType.toString())
                param("openid", AppUtils.openId())
            }.await()
            val paymentDetails = GsonUtils.getGson().fromJson(responseText, GoodOrderBean::class.java)
            val iwxApiRef = (application as SoldaLiaApplication).getWxApi()
            val request = PayReq()
            request.appId = "YOUR_WECHAT_APP_ID"
            request.partnerId = "YOUR_WECHAT_PARTNER_ID"
            request.prepayId = paymentDetails.prepay_id
            request.nonceStr = paymentDetails.nonce_str
            // PayReq takes the timestamp as a string, so the numeric value from the order is
            // converted.
            request.timeStamp = paymentDetails.timestamp.toString()
            request.packageValue = "Sign=WXPay"
            request.sign = paymentDetails.sign
            // processVipBuy sends this id to confirm the payment, so it has to be set before that
            // query runs.
            this@GoodBuyVipActivity.orderId = paymentDetails.out_trade_no
            // If getWxApi returns null, no payment request is sent and no message is shown.
            iwxApiRef?.sendReq(request)
        }.catch {
            m_2.M(AppUtils.getString(R.string.vip_create_order_failed))
        }
    }

    companion object {
        @JvmField
        val defaultPayType = 0
    }
}
