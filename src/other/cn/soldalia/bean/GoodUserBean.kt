/*
 * Holds a user's account fields and derives VIP status from vipExpireDate, an epoch-millisecond
 * expiry that can be set, read or extended. The wechatToken string is parsed as JSON into
 * GoodWeChatToken when requested.
 */
package cn.soldalia.bean

import com.blankj.utilcode.util.GsonUtils

class GoodUserBean {

    var openid: String = ""

    var wechatToken: String = ""

    var nickName: String = ""

    var vipTip: String = ""

    var vipExpireDate: Long = 0

    var isSyncOpen: Int = 0

    var seed: Boolean = false


    fun isVip(): Boolean {
        var dateNow = System.currentTimeMillis()
        return vipExpireDate - dateNow > 0
    }

    fun addTime(timeInMill: Long) {
        vipExpireDate += timeInMill
    }

    fun setVipTimeLong(timeInMill: Long) {
        vipExpireDate = timeInMill
    }

    fun getVipTimeLong(): Long {
        return vipExpireDate
    }

    fun isWholeLifeVip(): Boolean {
        // Counts whole 365-day years left; more than 50 counts as lifetime, and an expired date
        // gives a negative count.
        var dateLung = vipExpireDate - System.currentTimeMillis()
        var year = dateLung / (1000L * 60 * 60 * 24 * 365)
        return year > 50
    }

    fun getWeChatToken(): GoodWeChatToken? {
        if (wechatToken.isEmpty()) {
            return null
        }
        return GsonUtils.fromJson(wechatToken, GoodWeChatToken::class.java)
    }
}
