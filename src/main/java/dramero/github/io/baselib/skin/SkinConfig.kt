/*
 * Holds the skin catalogue and the active skin. init fills SKIN_TABLE, the skin directory and
 * currentSkinType from the persisted index. selectSkin only stores an index, and loadCurrentSkin
 * later applies it through SkinManager and tells open BaseActivity screens to refresh. init must
 * run after BaseLibApp.appContext is set and before any lookup, since SKIN_TABLE is lateinit.
 */
package dramero.github.io.baselib.skin

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import app.skin2.SkinManager
import java.io.File
import dramero.github.io.baselib.BaseLibApp
import dramero.github.io.baselib.R
import dramero.github.io.baselib.base.BaseActivity
import dramero.github.io.baselib.utils.FileUtils
import dramero.github.io.baselib.utils.UserDefaults

object SkinConfig {
    // Keyed by the stored skin index, not by skin type
    lateinit var SKIN_TABLE: Map<Int, SkinBean>
    var PATH: String = ""
    @JvmStatic
    var currentSkinType: Int = SkinType.LIGHT_MODE

    fun init() {
        SKIN_TABLE = mapOf(
            SkinType.BEAR to SkinBean(
                SkinType.BEAR, BaseLibApp.appContext.getString(R.string.joy),
                "skin-bear-debug.apk"
            ),
            SkinType.RETRO_SMS to SkinBean(
                SkinType.RETRO_SMS, BaseLibApp.appContext.getString(R.string.retro_sms),
                "skin-retro-sms-debug.apk"
            ),
            0 to SkinBean(
                SkinType.LIGHT_MODE,
                BaseLibApp.appContext.getString(R.string.light_mode),
                ""
            ),
            1 to SkinBean(
                SkinType.DARK_MODE,
                BaseLibApp.appContext.getString(R.string.dark_mode),
                "skin-dark-debug.apk"
            ),
            3 to SkinBean(
                SkinType.RABBIT, BaseLibApp.appContext.getString(R.string.sabbunny),
                "skin-rabbit-debug.apk"
            ),
            6 to SkinBean(
                SkinType.FROG, BaseLibApp.appContext.getString(R.string.skin_frog),
                "skin-frog-debug.apk"
            ),
        )
        PATH = FileUtils.getSkinDir()
        // The table must exist before this lookup. For a stored index of 1 the bean is DARK_MODE,
        // so currentSkinType becomes 0.
        currentSkinType = loadSkinFromKV().type
    }

    fun loadSkinFromKV(): SkinBean {
        val value = UserDefaults.getInstance().getValue("skinIndex", 0)
        // An index with no entry, such as 4, falls back to key 0, the light skin.
        return SKIN_TABLE.getOrElse(value) { SKIN_TABLE[0]!! }
    }

    fun selectSkin(skinIndex: Int) {
        UserDefaults.getInstance().setValue("skinIndex", skinIndex)
    }

    fun loadCurrentSkin(context: Activity) {
        val skinBean = SkinConfig.loadSkinFromKV()
        // Compares the bean's type, not the index, so stored index 0 gives type 1 and takes the
        // reset path.
        if (skinBean.type == SkinType.LIGHT_MODE) {
            // If revert to default skin, call reset method.
            SkinManager.getInstance().reset()
        } else {
            // All of the skin resources in the skin package that works properly，even though it's a light skin.
            val skinPackagePath: String =
                FileUtils.getSkinDir() + File.separator + skinBean.fileName
            val result = SkinManager.getInstance().loadSkin(skinPackagePath, context)
            // On a failed load the method stops before updating currentSkinType or notifying
            // screens, so the old skin stays recorded.
            if (!result) {
                return
            }
        }

        currentSkinType = skinBean.type

        //Notify elder components UI update the skin.
        ActivityUtils.getActivityList().map {
            // Activities that are not BaseActivity map to null and are skipped by the safe call
            // below.
            it as? BaseActivity
        }.forEach {
            it?.notifySkinChanged()
        }
    }
}
