/*
 * Returns a random UUID string of 36 characters with its four hyphens changed to underscores.
 */
package cn.soldalia.util

import java.util.UUID

object UUIDUtils {

    @JvmStatic
    fun generateUUID(): String {
        val uuid = UUID.randomUUID()
        return uuid.toString().replace("-", "_")
    }

}
