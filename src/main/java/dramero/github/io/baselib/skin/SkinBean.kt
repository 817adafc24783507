/*
 * Holds one skin's type constant, display name and package file name.
 */
package dramero.github.io.baselib.skin

data class SkinBean(
    val type: Int,
    val name: String,
    val fileName: String
)
