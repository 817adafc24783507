/*
 * Keeps the signed-in user in memory and copies it as JSON into UserDefaults under KEY_USER, so it
 * survives restarts. It also holds the current plan prices and titles. Reads go through
 * getLocalUser, which restores the user from storage on first need. updateUser and logout write
 * both memory and storage, and savePriceConfig replaces the default prices and titles.
 */
package cn.soldalia.cons

import cn.soldalia.bean.GoodUserBean

import com.blankj.utilcode.util.GsonUtils

import dramero.github.io.baselib.utils.UserDefaults

object LoginSession {

    @JvmField
    var currentUser: GoodUserBean? = null
    /**
     * These defaults stay in use until savePriceConfig overwrites them.
     */
    @JvmField
    var monthPrice = 15
    @JvmField
    var yearPrice = 99
    @JvmField
    var foreverPrice = 599
    @JvmField
    var monthTitle = "一杯奶茶"
    @JvmField
    var yearTitle = "一整年"
    @JvmField
    var foreverTitle = "好事无限"

    fun updateUser(userBean: GoodUserBean) {
        currentUser = userBean
        UserDefaults.getInstance().setValue("KEY_USER", GsonUtils.toJson(currentUser))
    }

    // Falls back to the user saved as JSON in local storage
    @JvmStatic
    fun getLocalUser(): GoodUserBean? {
        if (currentUser == null) {
            // An empty string means no user is saved, as logout writes it, so it is skipped rather
            // than parsed.
            var json = UserDefaults.getInstance().getValue("KEY_USER", "") as String
            if (json.isNotEmpty())
                currentUser = GsonUtils.fromJson(json, GoodUserBean::class.java)
        }
        return currentUser
    }

    @JvmStatic
    fun getOpenId(): String {
        // Returns an empty string when no user is stored or the user has no openid.
        return getLocalUser()?.openid ?: ""
    }

    @JvmStatic
    fun isLogin(): Boolean {
        if (currentUser == null)
            // Called only to load currentUser from storage; its return value is not needed.
            getLocalUser()
        return currentUser != null
    }

    fun logout() {
        currentUser = null
        UserDefaults.getInstance().setValue("KEY_USER", "")
    }

    fun savePriceConfig(monthPrice: Int, yearPrice: Int, foreverPrice: Int, monthTitle: String, yearTitle: String, foreverTitle: String) {
        LoginSession.monthPrice = monthPrice
        LoginSession.yearPrice = yearPrice
        LoginSession.foreverPrice = foreverPrice
        LoginSession.monthTitle = monthTitle
        LoginSession.yearTitle = yearTitle
        LoginSession.foreverTitle = foreverTitle
    }

    fun getMonthPrice(): String {
        return monthPrice.toString()
    }

    fun getYearPrice(): String {
        return yearPrice.toString()
    }

    fun getForeverPrice(): String {
        return foreverPrice.toString()
    }

    // 1 = month, 2 = year, 3 = forever
    fun getPriceByBuyType(buyType: Int): Float {
        // Goes through the string getters and back to Float, so with default prices buyType 2
        // gives 99f; any other type gives 0f.
        return when (buyType) {
            1 -> {
                getMonthPrice().toFloat()
            }
            2 -> {
                getYearPrice().toFloat()
            }
            3 -> {
                getForeverPrice().toFloat()
            }
            else -> {
                0f
            }
        }
    }

}
