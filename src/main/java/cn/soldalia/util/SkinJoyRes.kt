/*
 * Picks one of six drawables by index modulo six, so index 8 gives the third. The index should be
 * non-negative, because % keeps the sign.
 */
package cn.soldalia.util

import cn.soldalia.notes.R

object SkinJoyRes {
    @JvmField
    val JOY_BEAR_RES = intArrayOf(
        R.drawable.ic_joy_1,
        R.drawable.ic_joy_2,
        R.drawable.ic_joy_3,
        R.drawable.ic_joy_4,
        R.drawable.ic_joy_5,
        R.drawable.ic_joy_6
    )

    fun randomJoyBear(index: Long): Int {
        val current = index % JOY_BEAR_RES.size
        return JOY_BEAR_RES[current.toInt()]
    }
}
