/*
 * Sealed set of text, image-list and date items, each with a mutable render height starting at
 * zero.
 */
package cn.soldalia.bean

sealed class ContentElement {
    data class TextElement(val text: String) : ContentElement()
    data class ImageElement(val images: List<String>) : ContentElement()
    data class DateElement(val date: Long) : ContentElement()

    var renderHeight: Float = 0f
}
