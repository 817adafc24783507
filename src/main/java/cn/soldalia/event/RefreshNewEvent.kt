/*
 * Data-class message pairing a noteId with a fromCalendar flag, both compared for equality.
 */
package cn.soldalia.event

data class RefreshNewEvent(val noteId: String, val fromCalendar: Boolean)
