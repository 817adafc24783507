package dramero.github.io.baselib.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences store (file USER_INFO): user session, VIP flag, skin index, guide and
 * agreement flags. Callers that knew it as PreferenceHelper use the same members.
 */
class UserDefaults private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE)

    /** Reads a value of the default's type; a missing key gives the default. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T = when (default) {
        is Boolean -> preferences.getBoolean(key, default)
        is Int -> preferences.getInt(key, default)
        is Long -> preferences.getLong(key, default)
        is Float -> preferences.getFloat(key, default)
        else -> preferences.getString(key, default as String?)
    } as T

    fun setValue(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = getValue(key, default)

    fun putBoolean(key: String, value: Boolean) = setValue(key, value)

    fun saveBoolean(key: String, value: Boolean) = setValue(key, value)

    /** The user JSON lives under the same key that LoginSession reads. */
    fun saveUserInfo(json: String) = setValue(KEY_USER, json)

    fun saveUser(json: String) = setValue(KEY_USER, json)

    companion object {
        const val KEY_USER = "KEY_USER"

        @Volatile
        private var instance: UserDefaults? = null

        @JvmStatic
        fun init(context: Context) {
            instance = UserDefaults(context.applicationContext ?: context)
        }

        @JvmStatic
        fun getInstance(): UserDefaults =
            instance ?: throw IllegalStateException("UserDefaults.init was not called")
    }
}
