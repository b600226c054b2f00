/*
 * Holds one share record as read-only values, and each property has a default, so it can be built
 * with no arguments.
 */
package com.altetia.bj.etown.model.entity

data class RecordShareEntity(
    val contentId: String = "",
    val createDate: String = "",
    val extis: Boolean = false,
    val id: String = "",
    val module: String = "",
    val sessionId: Any? = null,
    val shareNum: Int = 0,
    val shareTitle: String = "",
    val shareUser: String = ""
)
