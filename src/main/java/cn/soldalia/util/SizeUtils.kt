/*
 * Converts dp to whole pixels with the display metrics and truncates the result, so 15dp at
 * density 2.75 gives 41.25, which becomes 41. JvmName keeps the extension's JVM signature apart
 * from dp2px(Float).
 */
package cn.soldalia.util

import android.content.Context
import android.util.TypedValue

import cn.soldalia.SoldaLiaApplication

object SizeUtils {

    @JvmStatic
    fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal, context.resources.displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun dp2px(dpVal: Float): Int = dp2px(SoldaLiaApplication.appContext, dpVal)

    @JvmName("floatDp2px")
    fun Float.dp2px(): Int {
        return dp2px(SoldaLiaApplication.appContext, this)
    }
}
