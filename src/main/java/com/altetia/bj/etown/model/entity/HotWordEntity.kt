package com.altetia.bj.etown.model.entity

/**
 * @Description : 热词
 */
data class HotWordEntity(
    val createDate: String = "",
    val createUser: String = "",
    val id: String = "",
    val sort: Int = 0,
    val word: String = ""
)
