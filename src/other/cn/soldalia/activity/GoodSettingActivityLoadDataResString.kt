/*
 * Request block for the user-info GET that adds only the logged-in session's openid as a
 * parameter.
 */
package cn.soldalia.activity

import cn.soldalia.cons.LoginSession
import com.drake.net.request.UrlRequest

internal object GoodSettingActivityLoadDataResString : Function1<UrlRequest,Unit> {
    override fun invoke(request: UrlRequest) {
        request.param("openid", LoginSession.openId)
    }
}
