/*
 * Sends an account deletion request for the current openid with a submission timestamp and parses
 * the reply. Only if the reply reports success does it show a toast, log out and refresh the
 * settings UI. With clearData it also empties the stored notes and their in-memory list, then
 * posts a refresh-all event. Request or parse errors go to DeleteFailureHandler.INSTANCE.
 */
package app.ui

import cn.soldalia.activity.GoodSettingActivity
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.UserDelete
import cn.soldalia.cons.LoginSession
import cn.soldalia.dao.GoodNoteCache
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import org.litepal.LitePal

internal fun GoodSettingActivity.deleteUserCoroutine(clearData: Boolean) = scopeNetLife {
    val result = Post<String>("https://www.service.example/api/user/deleteUser") {
        param("openid", LoginSession.getOpenId())
        param("submittime", System.currentTimeMillis().toString())
    }.await()
    GsonUtils.fromJson<GoodResultBean<UserDelete>>(
        result,
        UserDeleteResultType().type
    ).run {
        if (isSuccess()) {
            GoodToaster.showToast(R.string.account_delete_submitted.res2Str())
            LoginSession.logout()
            GoodSettingActivity.refreshUserUi(this@deleteUserCoroutine)
            if (clearData) {
                // The database rows and the shared list are cleared together, so neither keeps
                // notes the other has dropped.
                LitePal.deleteAll(GoodNoteBean::class.java)
                GoodNoteCache.SharedGoodNoteList.clear()
                BusUtils.post("EVENT_REFRESH_ALL", "nULl")
            }
        }
    }
}.catch(DeleteFailureHandler.INSTANCE)
