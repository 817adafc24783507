/*
 * Error callback for the delete-account request: it shows a localized failure toast and logs the
 * exception message under the GoodSetting tag.
 */
package cn.soldalia.activity

import android.util.Log
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import com.drake.net.scope.AndroidScope

internal object GoodSettingActivityDoDeleteUserError : Function2<AndroidScope,Throwable,Unit> {
    override fun invoke(scope:AndroidScope,it: Throwable) {
        GoodToaster.showToast(res2Str(R.string.account_delete_failed))
        Log.w("GoodSetting", "Failed to submit delete request: ${it.message}")
    }
}
