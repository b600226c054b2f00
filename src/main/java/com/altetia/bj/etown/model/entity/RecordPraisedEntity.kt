/*
 * Immutable record whose properties all have defaults, so it can be built with no arguments; only
 * praiseName and praisePhoto accept null.
 */
package com.altetia.bj.etown.model.entity

/**
 * As a data class, equality, hashCode and copy cover all ten properties.
 */
data class RecordPraisedEntity(
    val contentId: String = "",
    val contentTitle: String = "",
    val contentUser: String = "",
    val createDate: String = "",
    val extis: Boolean = false,
    val id: String = "",
    val module: String = "",
    val praiseName: String? = null,
    val praisePhoto: String? = null,
    val praiseUser: String = ""
)
