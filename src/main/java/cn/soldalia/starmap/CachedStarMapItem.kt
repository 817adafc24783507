/*
 * Stores a star-map item in serialisable form and rebuilds it, resolving the category through
 * StarMapCategory.from and weighting without randomness.
 */
package cn.soldalia.starmap

data class CachedStarMapItem(
    val keyword: String,
    val categoryKey: String,
    val originalText: String,
    val dateMillis: Long
) {
    fun toStarMapItem(): StarMapItem {
        val cat = StarMapCategory.from(categoryKey)
        return StarMapItem.fromCache(keyword, cat, originalText, dateMillis)
    }
}
