/*
 * Data-class message with an id and an optional payload that defaults to null.
 */
package cn.soldalia.event

data class NoteUpdateEvent(val id: String, val payload: String? = null)
