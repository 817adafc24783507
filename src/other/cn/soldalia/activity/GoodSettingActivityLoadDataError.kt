/*
 * Error callback for the user-info fetch; it only logs the exception message under the GoodSetting
 * tag and shows nothing.
 */
package cn.soldalia.activity

import android.util.Log
import com.drake.net.scope.AndroidScope

internal object GoodSettingActivityLoadDataError : Function2<AndroidScope,Throwable,Unit> {
    override fun invoke(scope:AndroidScope,it: Throwable) {
        Log.w("GoodSetting", "Failed to fetch user info: ${it.message}")
    }
}
