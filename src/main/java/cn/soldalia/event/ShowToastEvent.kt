/*
 * Data-class message that wraps a single toastText string.
 */
package cn.soldalia.event

data class ShowToastEvent(val toastText: String)
