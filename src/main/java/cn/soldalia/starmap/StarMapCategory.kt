/*
 * Maps star-map categories to Chinese and English labels and parses free text back into a
 * category. from never fails, falling back to DAILY.
 */
package cn.soldalia.starmap

enum class StarMapCategory(val zhName: String, val enName: String) {
    GROWTH("成长", "Growth"),
    SOCIAL("社交", "Social"),
    FOOD("美食", "Food"),
    NATURE("自然", "Nature"),
    CREATE("创造", "Create"),
    DAILY("日常", "Daily"),
    LOVE("爱", "Love"),
    SPORT("运动", "Sport");

    /**
     * Lowercased English name, e.g. "growth" for GROWTH.
     */
    val jsonKey: String get() = enName.lowercase()

    fun displayName(isChinese: Boolean) = if (isChinese) zhName else enName

    companion object {
        /**
         * Checks run in order: the achievement alias, then exact matches, then substring matches
         * in declaration order, so "food and sport" gives FOOD.
         */
        fun from(str: String): StarMapCategory {
            val clean = str.trim()
            val lower = clean.lowercase()
            // “成就”/achievement 归入成长
            if (clean == "成就" || lower == "achievement") return GROWTH
            
            for (cat in values()) {
                if (clean == cat.zhName || lower == cat.enName.lowercase()) return cat
            }
            // 模糊匹配
            for (cat in values()) {
                if (clean.contains(cat.zhName) || lower.contains(cat.enName.lowercase())) return cat
            }
            // Reached for unmatched text, including an empty or blank string, e.g. "成就感" contains
            // no category name.
            return DAILY
        }
    }
}
