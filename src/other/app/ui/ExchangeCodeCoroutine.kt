/*
 * Submits a code to the useCode endpoint and applies the JSON reply to the given activity. The
 * POST is started in the supplied scope, with CodeParamsInitializer filling its parameters, and
 * the function suspends until the response string arrives. The reply is parsed through
 * GoodResultTypeToken into a GoodResultBean wrapping a GoodCodeUseBean. Its message goes to m_2.M,
 * and its success flag gates an event post and two particle setups started on
 * celebrationKonfettiView. The code input is cleared on both outcomes.
 */
package app.ui

import cn.soldalia.activity.GoodExchangeVipActivity
import cn.soldalia.bean.GoodCodeUseBean
import cn.soldalia.bean.GoodResultBean

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.f_2
import com.drake.net.Post
import com.kaopiz.kprogresshud.KProgressHUD

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.m_2

import java.util.concurrent.TimeUnit

suspend fun exchangeCode(
    coroutineScope: CoroutineScope,
    progressHUD: KProgressHUD,
    activity: GoodExchangeVipActivity,
    code: String
) {
    val deferred = coroutineScope.Post<String>(
        "https://www.app.example/api/user/useCode",
        null,
        CodeParamsInitializer(code)
    )

    deferred.await().apply {
        // Dismissed as soon as a reply arrives and before parsing; if await throws, nothing below
        // runs.
        progressHUD.dismiss()
        // The token subclass keeps the full generic type, so Gson can fill the nested data field
        // despite type erasure.
        val result = GsonUtils.fromJson<GoodResultBean<GoodCodeUseBean>>(this, GoodResultTypeToken().type)
        m_2.M(result.data.msg)
        if (result.data.success){
            f_2.e("EVENT_UPDATE_USER_INFO","nULl")
            activity.binding.apply {
                a6.i_2.o(celebrationKonfettiView)
                val factory1 = androidx.appcompat.widget.h_2(a7.c_2(5L, TimeUnit.SECONDS).a(100))
                factory1.b()
                factory1.p()
                val firstShape = b7.a_2.d_2.a
                val secondShape = b7.a_2.a_3.a
                factory1.o(listOf<b7.a_2>(firstShape, secondShape))
                factory1.e(listOf(-1202072, -10496, -204406, -36243, -774035, -4944401, -1))
                factory1.n(5.0f, 20.0f)
                factory1.k(z6.e_2.c_2(z6.e_2.b_2(0.0, 0.0), z6.e_2.b_2(1.0, 0.0)))
                val party1 = factory1.b as z6.b_2
                val emitterConfig = a7.d_2(a7.c_2(100L, TimeUnit.MILLISECONDS))
                // spreads the emitting time over 100 particles
                emitterConfig.b = emitterConfig.a / 100 / 1000.0f
                val factory2 = androidx.appcompat.widget.h_2(emitterConfig)
                factory2.p()
                factory2.o(listOf<b7.a_2>(firstShape, secondShape))
                factory2.e(listOf(-1202072, -10496, -1))
                factory2.n(10.0f, 30.0f)
                factory2.k(z6.e_2.b_2(0.5, 0.3))
                val party2 = factory2.b as z6.b_2
                activity.binding.celebrationKonfettiView.start(party1, party2)
            }
        }
        activity.binding.codeInput.setText("")
    }

}
