/*
 * Stores the app language choice under "K_AppLanguage" and resolves it to a Locale. The getters
 * read storage again on every access. setLanguage writes or clears the key and then pushes the
 * locale into the application's resources. applyLanguage instead returns a separate context set to
 * that locale. Both paths also set the JVM default Locale.
 */
package cn.soldalia.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import cn.soldalia.SoldaLiaApplication

import com.blankj.utilcode.util.SPUtils

import java.util.Locale

object LanguageManager {

    /** 当前选中语言：null=跟随系统 / "zh" / "en" */
    val currentLanguage: String?
        get() {
            return try {
                // An empty stored string means no choice and becomes null; if SPUtils throws, the
                // preferences file is read directly instead.
                SPUtils.getInstance().getString("K_AppLanguage", "").takeIf { it.isNotEmpty() }
            } catch (_: Exception) {
                // Fallback: 直接读原生 SharedPreferences，绕过 SPUtils 缓存
                readLanguageFromNativeSP()
            }
        }

    fun readLanguageFromNativeSP(): String? {
        return try {
            val ctx = SoldaLiaApplication.appContext
            val sp = ctx.getSharedPreferences("com.blankj.utilcode", Context.MODE_PRIVATE)
            // This uses the same key and the same empty-to-null rule, and any exception here
            // yields null, which means follow the system.
            sp.getString("K_AppLanguage", "").takeIf { !it.isNullOrEmpty() }
        } catch (_: Exception) {
            null
        }
    }

    /** 当前是否为中文 */
    @JvmStatic
    fun isChinese(): Boolean = effectiveLocale.language == "zh"

    /** 根据 AppLanguage 解析出实际使用的 Locale */
    @JvmStatic
    val effectiveLocale: Locale
        get() = when (currentLanguage) {
            "zh" -> Locale.SIMPLIFIED_CHINESE
            "en" -> Locale.ENGLISH
            else -> Locale.getDefault()
        }

    /** 设置语言 */
    @JvmStatic
    fun setLanguage(lang: String?) {
        if (lang == null) {
            // Removing the key makes currentLanguage null, and any value other than "zh" or "en"
            // is treated the same way.
            SPUtils.getInstance().remove("K_AppLanguage")
        } else {
            SPUtils.getInstance().put("K_AppLanguage", lang)
        }
        updateApplicationContext()
    }

    /** 包装出使用指定语言的 Context */
    @JvmStatic
    fun applyLanguage(context: Context): Context {
        val locale = effectiveLocale
        Locale.setDefault(locale)
        // The configuration is copied, so the passed context's resources stay unchanged and only
        // the returned context carries the locale.
        val config = Configuration(context.resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(LocaleList(locale))
        } else {
            @Suppress("DEPRECATION")
            config.locale = locale
        }
        return context.createConfigurationContext(config)
    }

    /** 当前选中索引：0=中文 / 1=英文 / 2=跟随系统 */
    val currentIndex: Int
        get() = when (currentLanguage) {
            "zh" -> 0
            "en" -> 1
            else -> 2
        }

    /** 直接更新 Application 的资源配置，让后续 getString() 立即返回新语言 */
    @Suppress("DEPRECATION")
    fun updateApplicationContext() {
        val context = SoldaLiaApplication.appContext
        val locale = effectiveLocale
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(LocaleList(locale))
        } else {
            config.locale = locale
        }
        // Unlike applyLanguage, this changes the application's own Resources in place instead of
        // creating a new context.
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
