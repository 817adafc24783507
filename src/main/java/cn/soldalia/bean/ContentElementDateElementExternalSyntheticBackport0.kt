/*
 * Declares an empty class in the bean package that has no members.
 */
package cn.soldalia.bean

class ContentElementDateElementExternalSyntheticBackport0
