package com.altetia.bj.etown.model.entity

/**
 * @Description : 足迹-帖子; cover holds URLs separated by commas.
 */
data class TracePostEntity(
    val content: String = "",
    val cover: String = "",
    val createDate: String = "",
    val id: String = "",
    val userName: String = "",
    val userPhoto: String = ""
)
