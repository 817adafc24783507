/*
 * Holds the fixed backend endpoints for orders, payment confirmation, purchase restore and user
 * account calls, plus a builder for the WeChat OAuth token request. Callers read these values
 * directly; nothing here sends a request.
 */
package cn.soldalia.cons

object GoodNetConfig {

    val URL_CREATE_ORDER = "https://www.backend-service.example/api/WeiXinPayController/createNative"
    val URL_REGISTER_OR_LOGIN = "https://www.backend-service.example/api/user/registerOrLogin"
    val URL_FETCH_USER = "https://www.backend-service.example/api/user/fetchUser"
    val URL_UPDATE_USER = "https://www.backend-service.example/api/user/updateUser"
    val URL_SUBMIT_DELETE = "https://www.backend-service.example/api/user/deleteUser"
    val URL_GET_CONFIG = "https://www.backend-service.example/api/user/getConfig"
    val URL_USE_CODE = "https://www.backend-service.example/api/user/useCode"
    val URL_PAY_SUCCESS = "https://www.backend-service.example/api/WeiXinPayController/paySuccess"
    val URl_RESTORE_BUY = "https://www.backend-service.example/api/WeiXinPayController/restoreBuy"

    /**
     * Inserts the code as given into the query string, with the grant type fixed to
     * authorization_code.
     */
    fun getWxAccessToken(code: String) =
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=$code&grant_type=authorization_code"
}
