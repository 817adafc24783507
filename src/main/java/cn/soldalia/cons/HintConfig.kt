/*
 * Loads two hint string arrays from app resources and returns a random entry from either.
 * initConfig must run before either getter, because reading an unset lateinit list throws.
 */
package cn.soldalia.cons

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R

import java.util.Random

object HintConfig {

    lateinit var HINT_ARRAY: List<String>
    lateinit var SPLASH_HINT_ARRAY: List<String>

    val random by lazy {
        Random()
    }

    fun initConfig() {
        SPLASH_HINT_ARRAY = SoldaLiaApplication.appContext.resources.getStringArray(R.array.splash_hint_array).toList();
        HINT_ARRAY = SoldaLiaApplication.appContext.resources.getStringArray(R.array.inspirational_hint_array).toList();
    }

    @JvmStatic
    fun getRandomHint(): String {
        // nextInt needs a positive bound, so an empty array throws; with 5 hints the index is 0 to
        // 4.
        val randomInt = random.nextInt(HINT_ARRAY.size)
        return HINT_ARRAY[randomInt]
    }

    @JvmStatic
    fun getRandomSplashHint(): String {
        val randomInt = random.nextInt(SPLASH_HINT_ARRAY.size)
        return SPLASH_HINT_ARRAY[randomInt]
    }

}
