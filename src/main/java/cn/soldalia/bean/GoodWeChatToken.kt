/*
 * Mutable holder of token response fields under their snake-case names.
 */
package cn.soldalia.bean

data class GoodWeChatToken(
    var access_token: String,
    var expires_in: Int,
    var refresh_token: String,
    var openid: String,
    var scope: String,
    var unionid: String
)
