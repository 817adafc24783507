/*
 * Picks one of four backgrounds by index modulo four, so index 5 gives the second. The index
 * should be non-negative.
 */
package cn.soldalia.util

import cn.soldalia.notes.R

object SkinNewYearRes {
    @JvmField
    val NEW_YEAR_RES = intArrayOf(
        R.drawable.ic_new_year_bg_1,
        R.drawable.ic_new_year_bg_2,
        R.drawable.ic_new_year_bg_3,
        R.drawable.ic_new_year_bg_4,
    )

    fun getNewYearRes(index: Long): Int {
        val current = index % NEW_YEAR_RES.size
        return NEW_YEAR_RES[current.toInt()]
    }
}
