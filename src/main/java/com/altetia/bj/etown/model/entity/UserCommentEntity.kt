package com.altetia.bj.etown.model.entity

/**
 * @Description : 我的评论; isChecked is local selection state, not sent by the server.
 */
data class UserCommentEntity(
    val content: String = "",
    val contentId: String = "",
    val contentTitle: String = "",
    val createDate: String = "",
    val id: String = "",
    val module: String = "",
    var isChecked: Boolean = false
)
