package app.ui

import cn.soldalia.activity.GoodSettingActivity
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.bean.UserDelete
import cn.soldalia.notes.R
import com.blankj.utilcode.util.f_2
import com.blankj.utilcode.util.h_2
import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.m_2
import org.litepal.LitePal

internal suspend fun GoodSettingActivity.deleteUserCoroutine(scope: CoroutineScope, clearData: Boolean) {
    val result = scope.Post<String>("https://www.service.example/api/user/deleteUser") {
        param("openid", AppUtils.getOpenId())
        param("submittime", System.currentTimeMillis().toString())
    }.await()
    // The response is parsed through a TypeToken so the nested generic type survives erasure.
    h_2.a<GoodResultBean<UserDelete>>(
        result,
        UserDeleteResultType().type
    ).run {
        if (isSuccess()) {
            m_2.M(AppUtils.getString(R.string.account_delete_submitted))
            // Local user state is cleared only when the server reports success. On failure nothing
            // changes.
            AppUtils.userInfo = null
            PreferenceHelper.instance.setUserData("")
            refreshUserUi()
            // Notes and the calendar cache are wiped only on request. Otherwise they stay on the
            // device.
            if (clearData) {
                LitePal.deleteAll(GoodNoteBean::class.java)
                CalendarRepository.cache.clear()
                f_2.e("EVENT_REFRESH_ALL", "nULl")
            }
        }
    }
}
