/*
 * Defines the integer skin types and maps each one to its localised name through
 * BaseLibApp.appContext. These numbers differ from the SKIN_TABLE keys: for example, DARK_MODE is
 * type 0 but stored index 1.
 */
package dramero.github.io.baselib.skin

import dramero.github.io.baselib.BaseLibApp
import dramero.github.io.baselib.R

object SkinType {

    const val LIGHT_MODE = 1
    const val DARK_MODE = 0
    const val RABBIT = 4
    const val RETRO_SMS = 2
    const val BEAR = 5
    const val NEW_YEAR = 3
    const val FROG = 7

    @JvmStatic
    fun getSkinName(type: Int): String {
        return when (type) {
            SkinType.LIGHT_MODE -> BaseLibApp.appContext.getString(R.string.light_mode)
            SkinType.DARK_MODE -> BaseLibApp.appContext.getString(R.string.dark_mode)
            SkinType.RABBIT -> BaseLibApp.appContext.getString(R.string.sabbunny)
            SkinType.RETRO_SMS -> BaseLibApp.appContext.getString(R.string.retro_sms)
            SkinType.BEAR -> BaseLibApp.appContext.getString(R.string.joy)
            SkinType.NEW_YEAR -> BaseLibApp.appContext.getString(R.string.new_year)
            SkinType.FROG -> BaseLibApp.appContext.getString(R.string.skin_frog)
            else -> ""
        }
    }


}
