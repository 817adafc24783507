/*
 * Hands out rabbit drawables in a cycle from shared state. current starts at a random index from 0
 * to 8, and each randomRabbit call returns that entry and then advances by one, wrapping from the
 * last index, 9, back to 0.
 */
package cn.soldalia.util

import cn.soldalia.notes.R

import kotlin.random.Random

object SkinRabbitRes {
    @JvmField
    var current = Random.nextInt(0, 9)

    @JvmField
    val RABBIT_RES = intArrayOf(
        R.drawable.ic_rabbit_aixin,
        R.drawable.ic_rabbit_danche,
        R.drawable.ic_rabbit_dushu,
        R.drawable.ic_rabbit_no,
        R.drawable.ic_rabbit_health,
        R.drawable.ic_rabbit_lucky,
        R.drawable.ic_rabbit_mingxiang,
        R.drawable.ic_rabbit_tang,
        R.drawable.ic_rabbit_xiawucha,
        R.drawable.ic_rabbit_zouzi,
    )

    fun randomRabbit(): Int {
        val res = RABBIT_RES[current]
        current = current.takeIf { it + 1 < RABBIT_RES.size } ?.let {
            current + 1
        } ?: 0
        return res
    }
}
