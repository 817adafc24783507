/*
 * Asks the server to restore the current openid's purchases, shows the reply's msg as a toast,
 * posts a user-info update event and dismisses the progress HUD. restoreBuy runs this in a network
 * scope and passes errors to the caller's onError.
 */
package app.ui

import cn.soldalia.activity.GoodBuyVipActivity
import cn.soldalia.cons.LoginSession
import cn.soldalia.util.GoodToaster
import com.blankj.utilcode.util.BusUtils
import com.drake.net.Get
import com.drake.net.scope.AndroidScope
import com.drake.net.utils.scopeNetLife
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

fun GoodBuyVipActivity.restoreBuy(onError: AndroidScope.(Throwable) -> Unit) =
    scopeNetLife { restoreBuyCoroutine(this) }.catch(onError)

internal suspend fun GoodBuyVipActivity.restoreBuyCoroutine(scope: CoroutineScope) {
    val result = scope.Get<String>("https://www.service.example/api/WeiXinPayController/restoreBuy") {
        param("openid", LoginSession.getOpenId())
    }.await()
    JSONObject(result).run {
        GoodToaster.showToast(optString("msg"))
        BusUtils.post("EVENT_UPDATE_USER_INFO", "nULl")
        // This is skipped if the request or the JSON parsing throws, so in that case onError must
        // handle the HUD.
        progressHud?.dismiss()
    }
}
