/*
 * Resolves an Int string resource id through the application context.
 */
package cn.soldalia.ext

import cn.soldalia.SoldaLiaApplication

fun Int.res2Str(): String {
    return SoldaLiaApplication.appContext.getString(this)
}
