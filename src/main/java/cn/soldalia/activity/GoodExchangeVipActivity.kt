/*
 * Screen where a logged-in user types a redemption code and redeems it. A tap on the exchange
 * button in setListener rejects an empty field or a missing login, then calls exchangeCode.
 * exchangeCode shows a progress dialog, posts the code with the session's openid, and parses the
 * reply as GoodResultBean<GoodCodeUseBean>. It always shows the returned message; on success it
 * broadcasts a user-info update and calls playCelebration.
 */
package cn.soldalia.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.soldalia.bean.GoodCodeUseBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.cons.GoodNetConfig
import cn.soldalia.cons.LoginSession
import cn.soldalia.databinding.ActivityVipExchangeBinding
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.LanguageManager

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import app.skin2.SkinManager
import com.google.gson.reflect.TypeToken
import com.kaopiz.kprogresshud.KProgressHUD

import io.github.dramero.drafts.ext.beVisible

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import nl.dionsegijn.konfetti.core.PartyFactory
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.models.Shape

import dramero.github.io.baselib.base.BaseActivity

class GoodExchangeVipActivity :BaseActivity() {

    lateinit var binding: ActivityVipExchangeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate, because getLayoutView reads binding.root and a lateinit
        // read before this assignment would throw.
        binding = ActivityVipExchangeBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int = -1

    override fun getLayoutView(): View? = binding.root

    override fun findView() {
    }

    override fun initView() {
        // Background, colors and icons are looked up in the skin manager by key, so they follow
        // the skin active when the screen is set up.
        binding.rootView.background = SkinManager.getInstance().getDrawable("skin_bg_good_note_default")
        binding.titleTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        binding.ivBack.setImageDrawable(SkinManager.getInstance().getDrawable("skin_good_back"))
        binding.centerLayout.background = SkinManager.getInstance().getDrawable("skin_bg_good_item_trash")
        binding.titleView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        binding.bottomLogoImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_bottom_code_exchange"))
        // The bottom logo image shows only when the language is Chinese.
        if (!LanguageManager.isChinese()) {
            binding.bottomLogoImageView.visibility = View.GONE
        }
    }

    override fun initData() {
    }

    override fun setListener() {
        // 设置兑换按钮点击监听器
        binding.exchangeButton.setOnClickListener {
            // The code is sent as typed; only an empty field is stopped here.
            val code = binding.codeEditText.text.toString()
            if(code.isEmpty()) {
                GoodToaster.showToast(R.string.enter_redemption_code)
                return@setOnClickListener
            }

            // 检查是否登录
            if (!LoginSession.isLogin()) {
                GoodToaster.showToast(R.string.login_tip)
                // The typed code is left in the field, so the user can come back from the login
                // screen and tap again.
                startActivity(Intent(this, GoodLoginActivity::class.java))
                return@setOnClickListener // 如果没有登录，直接返回
            }

            // 执行兑换操作
            exchangeCode(code)
        }

        binding.ivBack.setOnClickListener  {
            finish()
        }
    }

    fun exchangeCode(code: String) {

        // The dialog can be cancelled by the user; it is dismissed on both the success path and
        // the catch path.
        val dialog = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(R.string.redeeming.res2Str())
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .show()

        // The request runs in a coroutine scope bound to this activity's lifecycle; an exception
        // from the request or from parsing ends up in catch.
        scopeNetLife {

            // Sends openid and code as parameters and awaits the raw response body as a string.
            val result = Post<String>(GoodNetConfig.URL_USE_CODE)
            {
                param("openid", LoginSession.getOpenId())
                param("code", code)
            }.await()

            dialog.dismiss()

            // 兑换逻辑
            val type: Type = object : TypeToken<GoodResultBean<GoodCodeUseBean>>() {}.type
            val resultBean = GsonUtils.fromJson<GoodResultBean<GoodCodeUseBean>>(result, type)
            GoodToaster.showToast(resultBean.data.msg)
            // The success flag inside data decides whether the user info is refreshed and the
            // confetti plays.
            if(resultBean.data.success) {
                // 更新用户信息
                BusUtils.post("EVENT_UPDATE_USER_INFO")

                // 播放庆祝动画
                playCelebration()
            }

            // The field is cleared after any parsed reply, success or not; if catch runs, the text
            // stays.
            binding.codeEditText.setText("")
        }.catch {
            dialog.dismiss()
        }
    }

    /**
     * Starts two confetti parties at once on the konfetti view after making it visible.
     */
    fun playCelebration() {
        val konfettiView = binding.celebrationKonfettiView
        konfettiView.beVisible()

        // Emits 100 pieces per second for 5 seconds, up to 500 in all, from random points along
        // the top edge (x from 0.0 to 1.0, y 0.0).
        val emitterConfig = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100)
        val party = PartyFactory(emitterConfig)
            .angle(90)
            .spread(360)
            .shapes(Shape.Square, Shape.Circle)
            .colors(listOf(0xFFEDA868.toInt(), 0xFFFFD700.toInt(), 0xFFFCE18A.toInt(), 0xFFFF726D.toInt(), 0xFFF4306D.toInt(), 0xFFB48DEF.toInt(),0xFFFFFFFF.toInt()))
            .setSpeedBetween(5f, 20f)
            .position(
                Position.Relative(0.0, 0.0).between(
                    Position.Relative(1.0, 0.0))
            )
            .build()

        // A short burst capped at 100 pieces within 100 ms, from a single point at the horizontal
        // center, 30% down the view.
        val party2 = PartyFactory(Emitter(100, TimeUnit.MILLISECONDS).max(100))
            .spread(360)
            .shapes(Shape.Square, Shape.Circle)
            .colors(listOf(0xFFEDA868.toInt(), 0xFFFFD700.toInt(), 0xFFFFFFFF.toInt()))
            .setSpeedBetween(10f, 30f)
            .position(Position.Relative(0.5, 0.3))
            .build()

        binding.celebrationKonfettiView.start(party, party2)
    }
}
