/*
 * Confirm action of the logout dialog: clears the login session, toasts success, refreshes the
 * activity's user display, clears the saved VIP flag, then closes the dialog.
 */
package cn.soldalia.activity

import cn.soldalia.cons.LoginSession
import cn.soldalia.dialog.UserLogoutConfirmDialog
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.VipUtils

internal class GoodSettingActivitySetListenerDialogLogout(private val activity: GoodSettingActivity, private val dialog: UserLogoutConfirmDialog) : Function0<Unit> {
    override fun invoke() {
        LoginSession.logout()
        GoodToaster.showToast(res2Str(R.string.login_out_success))
        activity.fillUserData()
        VipUtils.saveVip(false)
        dialog.dismiss()
    }
}
