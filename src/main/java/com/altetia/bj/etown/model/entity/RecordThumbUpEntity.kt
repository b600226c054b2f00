/*
 * Holds one record's fields in an immutable data class; every property has a default, so it can be
 * built with no arguments.
 */
package com.altetia.bj.etown.model.entity

/**
 * The Any? fields default to null and accept a value of any type.
 */
data class RecordThumbUpEntity(
    val contentId: String = "",
    val contentTitle: String = "",
    val contentUser: String = "",
    val createDate: String = "",
    val extis: Boolean = false,
    val id: String = "",
    val module: String = "",
    val praiseName: Any? = null,
    val praisePhoto: Any? = null,
    val praiseUser: String = "",
    val sessionId: Any? = null
)
