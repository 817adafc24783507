/*
 * Picks the Chinese or English web page for the privacy, agreement, about and promotion links by
 * asking LanguageManager on every read.
 */
package cn.soldalia.cons

import cn.soldalia.util.LanguageManager

object GoodUrlConfig {

    /**
     * Computed getters, not stored values, so a runtime language switch changes the next URL
     * returned with no refresh call.
     */
    val URL_PRIVACY_POLICY: String
        get() = if (LanguageManager.isChinese()) "https://homepage.example/privacy/" else "https://homepage.example/privacy/en/"

    val URL_USER_AGREEMENT: String
        get() = if (LanguageManager.isChinese()) "https://homepage.example/terms/" else "https://homepage.example/terms/en/"

    val URL_ABOUT_US: String
        get() = if (LanguageManager.isChinese()) "https://homepage.example/friend.html" else "https://homepage.example/friend-en.html"

    val URL_SPREAD_JOY: String
        get() = if (LanguageManager.isChinese()) "https://homepage.example/friend.html#promote" else "https://homepage.example/friend-en.html#promote"

}
