/*
 * A star-map keyword with category, source text, date and a display weight. Weight grows with text
 * length; new items get a random factor, cached ones do not.
 */
package cn.soldalia.starmap

import kotlin.math.ln
import kotlin.math.max

data class StarMapItem(
    val keyword: String,
    val category: StarMapCategory,
    val originalText: String,
    val dateMillis: Long,
    val weight: Float
) {
    companion object {
        fun create(
            keyword: String,
            category: StarMapCategory,
            originalText: String,
            dateMillis: Long
        ): StarMapItem {
            // log2(max(1, length/10)) + 1: 40 characters give log2 4 + 1 = 3, anything up to 10
            // characters gives 1.
            val lengthBonus = ln(max(1f, originalText.length / 10f)) / ln(2f) + 1f
            // Uniform in [0.8, 1.8), so a 40-character text weighs between 2.4 and 5.4.
            val randomBonus = kotlin.random.Random.nextFloat() * 1.0f + 0.8f
            return StarMapItem(keyword, category, originalText, dateMillis, lengthBonus * randomBonus)
        }

        fun fromCache(
            keyword: String,
            category: StarMapCategory,
            originalText: String,
            dateMillis: Long
        ): StarMapItem {
            val lengthBonus = ln(max(1f, originalText.length / 10f)) / ln(2f) + 1f
            // No random factor, so rebuilt items get the same weight every time.
            return StarMapItem(keyword, category, originalText, dateMillis, lengthBonus)
        }
    }
}
