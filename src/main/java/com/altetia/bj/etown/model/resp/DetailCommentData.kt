package com.altetia.bj.etown.model.resp

/**
 * @description: 评论; opState "toverify"/"rejected", praiseState tells whether the caller praised it.
 * praiseNum and praiseState change locally after a praise.
 */
data class DetailCommentData(
    val commentAddr: String? = null,
    val content: String = "",
    val contentTitle: String = "",
    val createBy: String = "",
    val createUserCover: String = "",
    val createUserName: String? = null,
    val deviceType: String = "",
    val id: String = "",
    val opState: String = "",
    var praiseNum: Int = 0,
    var praiseState: Boolean = false,
    val showTimeStr: String = ""
)
