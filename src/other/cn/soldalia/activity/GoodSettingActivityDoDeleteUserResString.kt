/*
 * Request block for the delete-account POST: adds the session's openid and the current epoch time
 * in milliseconds as submittime.
 */
package cn.soldalia.activity

import cn.soldalia.cons.LoginSession
import com.drake.net.request.BodyRequest

internal object GoodSettingActivityDoDeleteUserResString : Function1<BodyRequest,Unit> {
    override fun invoke(request: BodyRequest) {
        request.param("openid", LoginSession.openId)
        request.param("submittime", System.currentTimeMillis().toString())
    }
}
