/*
 * Shows a VIP purchase panel that slides up, labels the month and year buttons with prices from
 * LoginSession, and turns the terms and privacy phrases of a notice into links that open web
 * pages. createOrder asks the pay server for a WeChat prepay order, keeps its trade number in
 * orderId and hands a PayReq to the application's WeChat API. When an "EVENT_PAY_SUCCESS" bus
 * event with source 0 arrives, processVipBuy confirms that orderId with the server, plays confetti
 * on success, refreshes the stored user and reloads the panel three seconds later. Bus
 * registration spans onCreate to onDestroy, so events reach the activity only while it exists, and
 * loadData switches the panel between a lifetime-VIP view and the purchase view.
 */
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

import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.VipOptionClickListener
import app.ui.VipPanelTouchListener
import app.ui.VipPurchaseClickListener

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.adapter.GoodVipItemAdapter
import cn.soldalia.bean.GoodOrderBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.GoodUserBean
import cn.soldalia.cons.LoginSession
import cn.soldalia.databinding.ActivityGoodBuyVipBinding
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.EventHelper
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.LanguageManager
import cn.soldalia.util.SizeUtils

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNetLife
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD
import com.tencent.mm.opensdk.modelpay.PayReq

import dramero.github.io.baselib.base.BaseBindingActivity
import dramero.github.io.baselib.utils.UserDefaults

import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible

import nl.dionsegijn.konfetti.core.PartyFactory
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape

import org.json.JSONObject

import java.util.concurrent.TimeUnit

class GoodBuyVipActivity : BaseBindingActivity() {
    var pendingAction: Int = 0
    var screenSize: Point? = null
    val offsetPx: Int = SizeUtils.dp2px(30.0f)
    /**
     * Starts at 2 and is set to 2 again in initView; createOrder sends it as the order "type",
     * processVipBuy picks the larger confetti show when it is 3, and it selects the price reported
     * to analytics.
     */
    @JvmField var payType: Int  = 2
    @JvmField var progressHud: KProgressHUD? = null
    /**
     * Empty until createOrder stores the server's out_trade_no; processVipBuy sends this value as
     * "orderid" to confirm the payment.
     */
    var orderId: String = ""
    /**
     * Assigned in createBinding, which has to run before getLayoutView or any other member reads
     * it.
     */
    lateinit var binding: ActivityGoodBuyVipBinding

    override fun createBinding() {
        binding = ActivityGoodBuyVipBinding.inflate(layoutInflater)
    }

    override fun getLayoutView(): View? { return binding.root }
    /**
     * Lint check suppressed because a touch listener is set without a matching performClick; each
     * clickable view gets a listener built from this activity and an index from 0 to 2.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        binding.vipOneMonthView.setOnClickListener(VipOptionClickListener(this, 0))
        binding.vipOneYearView.setOnClickListener(VipPurchaseClickListener(this, 0))
        binding.vipExchangeTextView.setOnClickListener(VipOptionClickListener(this, 1))
        binding.restoreBuyTextView.setOnClickListener(VipPurchaseClickListener(this, 1))
        binding.foreverVipEntryView.setOnClickListener(VipOptionClickListener(this, 2))
        binding.rootView.setOnClickListener(VipPurchaseClickListener(this, 2))
        binding.menuContentView.setOnTouchListener(VipPanelTouchListener(this))
    }

    /**
     * Sets up the item list, price labels, notice links and the entry animation; the price values
     * come from LoginSession each time this runs.
     */
    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(baseContext)
        binding.vipItemsView.layoutManager = linearLayoutManager
        binding.vipItemsView.adapter = GoodVipItemAdapter()
        this.payType = 2
        // The resource string is used as a format pattern, so it needs one placeholder that
        // accepts the price as text.
        val monthText = getString(R.string.vip_month_button).format(LoginSession.getMonthPrice().toString())
        binding.vipOneMonthView.text = monthText
        val yearText = getString(R.string.vip_year_button).format(LoginSession.getYearPrice().toString())
        binding.vipOneYearView.text = yearText
        val fullText = getString(R.string.tip_before_buy)
        val spannableString = SpannableString(fullText)
        // These phrases have to appear verbatim in tip_before_buy for the current language; if one
        // is missing, indexOf returns -1 and its span is skipped by the guards below.
        val termsText = if (LanguageManager.isChinese()) "用户协议" else "Terms"
        val privacyText = if (LanguageManager.isChinese()) "隐私协议" else "Privacy Policy"
        val termsIndex = fullText.indexOf(termsText)
        // End offsets are exclusive: a phrase of length 5 found at index 10 covers characters 10
        // through 14.
        val termsEnd = termsIndex + termsText.length
        val privacyIndex = fullText.indexOf(privacyText)
        val privacyEnd = privacyIndex + privacyText.length
        if (termsIndex >= 0) {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the
            // phrase would not join the link.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val termsUrl = if (LanguageManager.isChinese()) "https://www.notesapp.example/terms/" else "https://www.notesapp.example/terms/en/"
                    GoodWebViewActivity.start(this@GoodBuyVipActivity, termsUrl, R.string.user_agreement.res2Str())
                }
                override fun updateDrawState(ds: TextPaint) {
                    // The base call applies the default link styling first; the next lines then
                    // drop the underline and set the accent color.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#FA5E3E")
                }
            }, termsIndex, termsEnd, 33)
        }
        if (privacyIndex >= 0) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val privacyUrl = if (LanguageManager.isChinese()) "https://www.notesapp.example/privacy/" else "https://www.notesapp.example/privacy/en/"
                    GoodWebViewActivity.start(this@GoodBuyVipActivity, privacyUrl, R.string.privacy_policy.res2Str())
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = Color.parseColor("#FA5E3E")
                }
            }, privacyIndex, privacyEnd, 33)
        }
        binding.userAgreeTextView.text = spannableString
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, and
        // onClick would never run.
        binding.userAgreeTextView.movementMethod = LinkMovementMethod.getInstance()
        // setListener(null) clears any listener left on the view's shared animator, such as the
        // one from slideOutAndFinish that calls finish.
        binding.menuContentView.animate()
            .translationY(0f)
            .setDuration(600L)
            .setListener(null)
            .start()
    }
    /**
     * Moves the panel 1000dp down over 600ms and finishes the activity only when the animation
     * ends; a cancelled animation leaves the activity open.
     */
    fun slideOutAndFinish() {
        binding.menuContentView.animate().translationY(SizeUtils.dp2px(1000.0f).toFloat()).setDuration(600L).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                finish()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }).start()
    }
    override fun initData() {}
    /**
     * A null local user is treated like a non-lifetime user and gets the purchase view; this also
     * runs again three seconds after a confirmed payment, so the panel reflects the refreshed
     * user.
     */
    override fun loadData() {
        super.loadData()
        val currentUser = LoginSession.getLocalUser()
        if (currentUser != null && currentUser.isWholeLifeVip) {
            binding.headerView.text = getString(R.string.vip_wenhou)
            binding.bottomLogoImageView.beVisible()
            binding.vipExchangeTextView.beGone()
            binding.vipPriceItemView.beGone()
            binding.userAgreeTextView.beGone()
            binding.restoreBuyTextView.beGone()
            binding.foreverVipEntryView.beGone()
            binding.shimmerOverlayView.beVisible()
        } else {
            binding.bottomLogoImageView.beGone()
            binding.vipExchangeTextView.beVisible()
            binding.vipPriceItemView.beVisible()
            binding.userAgreeTextView.beVisible()
            binding.restoreBuyTextView.beVisible()
            binding.foreverVipEntryView.beVisible()
            binding.shimmerOverlayView.beGone()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets BusUtils deliver tagged events such as "EVENT_PAY_SUCCESS" to
        // processVipBuy.
        BusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }
    /**
     * Only source 0 is handled; any other value returns without a request.
     */
    @BusUtils.Bus(tag = "EVENT_PAY_SUCCESS")
    fun processVipBuy(paySource: Int) {
        if (paySource != 0) return
        scopeNetLife {
            val responseText = Get<String>("https://www.payserver.example/api/WeiXinPayController/paySuccess") {
                param("openid", LoginSession.getOpenId())
                param("orderid", orderId)
            }.await()
            // optString returns an empty string for a missing key, so success counts only when the
            // server sends "1", as a string or as a number.
            val resultObject =  JSONObject(responseText)
            val msg = resultObject.optString("msg")
            if (resultObject.optString("success") == "1") {
                // The local VIP flag is written before the user record is fetched again below.
                UserDefaults.getInstance().putBoolean("IS_VIP", true)
                if (payType == 3) {
                    binding.celebrationKonfettiView.beVisible()
                    // Five seconds at 100 per second gives about 500 particles, spread along the
                    // whole top edge from (0,0) to (1,0); angle 90 aims them downward.
                    val partyFactory1 = PartyFactory(Emitter(5L, TimeUnit.SECONDS).perSecond(100))
                    partyFactory1.angle(90)
                    partyFactory1.spread(360)
                    partyFactory1.shapes(listOf(Shape.Circle, Shape.Square))
                    partyFactory1.colors(listOf(0xFFEDA868.toInt(), 0xFFFFD700.toInt(), 0xFFFCE18A.toInt(), 0xFFFF726D.toInt(), 0xFFF4306D.toInt(), 0xFFB48DEF.toInt(), Color.WHITE))
                    partyFactory1.setSpeedBetween(5.0f, 20.0f)
                    partyFactory1.position(Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)))
                    val myParty1 = partyFactory1.build()
                    // Spread 100 particles over the emitter's duration
                    val emitterConfig = Emitter(100L, TimeUnit.MILLISECONDS).max(100)
                    val partyFactory2 = PartyFactory(emitterConfig)
                    partyFactory2.spread(360)
                    partyFactory2.shapes(listOf(Shape.Circle, Shape.Square))
                    partyFactory2.colors(listOf(0xFFEDA868.toInt(), 0xFFFFD700.toInt(), Color.WHITE))
                    partyFactory2.setSpeedBetween(10.0f, 30.0f)
                    // The second burst comes from a point centered horizontally and 30% down from
                    // the top.
                    partyFactory2.position(Position.Relative(0.5, 0.3))
                    val myParty2 = partyFactory2.build()
                    binding.celebrationKonfettiView.start(myParty1, myParty2)
                    binding.shimmerOverlayView.beVisible()
                } else {
                    binding.celebrationKonfettiView.beVisible()
                    // Three seconds at 40 per second gives about 120 particles from the top edge,
                    // slower than the payType 3 show.
                    val partyFactory = PartyFactory(Emitter(3L, TimeUnit.SECONDS).perSecond(40))
                    partyFactory.angle(90)
                    partyFactory.spread(360)
                    partyFactory.shapes(listOf(Shape.Circle, Shape.Square))
                    partyFactory.colors(listOf(0xFFEDA868.toInt(), 0xFFFFD700.toInt(), 0xFFFCE18A.toInt(), 0xFFFF726D.toInt(), 0xFFF4306D.toInt(), 0xFFB48DEF.toInt()))
                    partyFactory.setSpeedBetween(2.0f, 12.0f)
                    partyFactory.position(Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)))
                    val myParty = partyFactory.build()
                    binding.celebrationKonfettiView.start(myParty)
                    binding.shimmerOverlayView.beVisible()
                }
            }
            // This and the following steps run whether or not success was "1", so the server's
            // message is shown in both cases.
            GoodToaster.showToast(msg)
            BusUtils.post("EVENT_UPDATE_USER_INFO", "nULl")
            EventHelper.eventPaySuccess(LoginSession.getPriceByBuyType(payType))
            // The user is fetched again and its data saved both in LoginSession and in
            // UserDefaults as JSON; an exception from either request lands in the catch below.
            val user = GsonUtils.fromJson<GoodResultBean<GoodUserBean>>(Get<String>("https://www.payserver.example/api/user/fetchUser") {
                param("openid", LoginSession.getOpenId())
            }.await(), object : TypeToken<GoodResultBean<GoodUserBean>>() {}.type).data
            LoginSession.updateUser(user)
            UserDefaults.getInstance().saveUser(GsonUtils.getGson().toJson(user))
            // Delaying by 3000ms lets the confetti play before loadData switches the panel layout.
            binding.root.postDelayed({ loadData() }, 3000L)
        }.catch {
            GoodToaster.showToast(R.string.vip_query_failed.res2Str())
        }
    }
    fun createOrder() {
        // A lifetime VIP gets a toast and no order request; a null local user goes on to create an
        // order.
        if (LoginSession.getLocalUser()?.isWholeLifeVip == true) {
            GoodToaster.showToast(R.string.vip_already_lifetime.res2Str())
            return
        }
        scopeNetLife {
            val responseText = Get<String>("https://www.payserver.example/api/WeiXinPayController/createNative") {
                // The type is set on the URL query directly, while openid goes through param.
                httpUrl.setQueryParameter("type", payType.toString())
                param("openid", LoginSession.getOpenId())
            }.await()
            // The response has to carry prepay_id, nonce_str, timestamp, sign and out_trade_no; a
            // parse failure lands in the catch.
            val paymentDetails = GsonUtils.getGson().fromJson(responseText, GoodOrderBean::class.java)
            // wxApi may be null, in which case the safe call below sends nothing, but orderId is
            // still updated.
            val iwxApiRef = (application as SoldaLiaApplication).wxApi
            val request = PayReq()
            request.appId = "YOUR_WECHAT_APP_ID"
            request.partnerId = "YOUR_WECHAT_PARTNER_ID"
            request.prepayId = paymentDetails.prepay_id
            request.nonceStr = paymentDetails.nonce_str
            request.timeStamp = paymentDetails.timestamp.toString()
            request.packageValue = "Sign=WXPay"
            request.sign = paymentDetails.sign
            // orderId is stored before the request is sent, so a later success event confirms this
            // order.
            this@GoodBuyVipActivity.orderId = paymentDetails.out_trade_no
            iwxApiRef?.sendReq(request)
        }.catch {
            GoodToaster.showToast(R.string.vip_create_order_failed.res2Str())
        }
    }

    companion object {
        @JvmField
        val defaultPayType = 0
    }
}
