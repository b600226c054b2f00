package com.altetia.bj.etown.model.entity

/**
 * @Description : 社区
 */
data class CommunityEntity(
    val createBy: String = "",
    val createDate: String = "",
    val id: String = "",
    val isPostsSort: Any? = null,
    val name: String = "",
    val nav: String = "",
    val opState: String = ""
)
