/*
 * Shows a toast about changing themes, choosing the message from the current skin type.
 */
package cn.soldalia.activity

import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import dramero.github.io.baselib.skin.SkinConfig

internal object GoodSettingActivitySetListenerThemeTip : Function0<Unit> {
    override fun invoke() {
        // skin types 4 and 5 have their own theme tips
        if (SkinConfig.getCurrentSkinType() == 4) {
            GoodToaster.showToast(res2Str(R.string.change_theme_tip_sub))
        } else if (SkinConfig.getCurrentSkinType() == 5) {
            GoodToaster.showToast(res2Str(R.string.joy_theme_tip))
        } else {
            GoodToaster.showToast(res2Str(R.string.change_theme_tip))
        }
    }
}
