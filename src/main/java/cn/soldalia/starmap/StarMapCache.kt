/*
 * Bundles cached items with the content hash they were built from; isValid needs a matching hash
 * and an age under seven days.
 */
package cn.soldalia.starmap

data class StarMapCache(
    val contentHash: String,
    val items: List<CachedStarMapItem>,
    val generatedTime: Long
) {
    fun isValid(hash: String): Boolean {
        if (contentHash != hash) return false
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
        val sevenDaysMillis = 7L * 24 * 60 * 60 * 1000
        return System.currentTimeMillis() - generatedTime < sevenDaysMillis
    }
}
