/*
 * Holds one post's data, with a default for every field so an instance can be built from partial
 * input; the counters, the praise flag and isChecked are var, so they can be updated in place.
 */
package com.altetia.bj.etown.model.entity

/**
 * Equality and hashing cover every constructor field, including the mutable ones, so changing
 * praiseNum or isChecked also changes equals and hashCode results.
 */
data class PostEntity(
    val addr: String? = null,
    var commentNum: Int = 0,
    val content: String = "",
    val cover: String? = null,
    val createDate: String = "",
    val createDateStr: String = "",
    val hotText: Any? = null,
    val id: String = "",//帖子id
    val isCanComment: String = "",
    val isEssence: String = "",
    val latitude: String = "",
    val longitude: String = "",
    val opState: String = "",
    val plateId: String = "",
    val postUser: String = "",
    var praise: Boolean = false,
    var praiseNum: Int = 0,
    val searchText: Any? = null,
    val sessionId: Any? = null,
    var shareNum: Int = 0,
    val title: Any? = null,
    val typeId: Any? = null,
    val userName: String? = null,
    val userPhoto: String = "",
    var isChecked: Boolean = false,
    val photoList: ArrayList<String> = ArrayList()
)
