package app.ui

import cn.soldalia.activity.GoodBuyVipActivity
import com.blankj.utilcode.util.f_2
import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.m_2
import org.json.JSONObject

internal suspend fun GoodBuyVipActivity.restoreBuyCoroutine(scope: CoroutineScope) {
    val result = scope.Get<String>("https://www.service.example/api/WeiXinPayController/restoreBuy") {
        param("openid", AppUtils.getOpenId())
    }.await()
    // The response must be a JSON object. Its msg is shown whatever the outcome, then a user info
    // refresh is posted.
    JSONObject(result).run {
        m_2.M(optString("msg"))
        f_2.e("EVENT_UPDATE_USER_INFO", "nULl")
        progressHud?.a()
    }
}
