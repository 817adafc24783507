/*
 * Star-map failures as a sealed exception hierarchy: too few entries (with counts) or a reached
 * usage limit.
 */
package cn.soldalia.starmap

sealed class StarMapError : Exception() {
    data class NotEnough(val count: Int, val remaining: Int) : StarMapError()
    object UsageLimitReached : StarMapError()
}
