/*
 * Data-class message holding a single id string, which equality and hashing compare.
 */
package cn.soldalia.event

data class NoteDeleteEvent(val id: String)
