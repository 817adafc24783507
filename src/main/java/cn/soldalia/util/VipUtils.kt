/*
 * Reads and writes the boolean "IS_VIP" in UserDefaults, and a missing value reads as false.
 */
package cn.soldalia.util

import dramero.github.io.baselib.utils.UserDefaults

object VipUtils {

    fun isVip(): Boolean {
        return UserDefaults.getInstance().getValue("IS_VIP", false)
    }

    fun saveVip(isVip: Boolean) {
        UserDefaults.getInstance().setValue("IS_VIP", isVip)
    }
}
