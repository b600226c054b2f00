package com.altetia.bj.etown.model.req

/**
 * Filter of a paged list request; every key is optional and Gson leaves null ones out.
 */
data class Condition(
    val id: String? = null,
    val keyword: String? = null,
    val typeId: String? = null,
    val sessionId: String? = null,
    val plateId: String? = null,
    val searchName: String? = null,
    val category: String? = null,
    val searchText: String? = null,
    val memberId: String? = null,
    val s_id: String? = null,
    val user_id: String? = null,
    val targetId: String? = null,
    val type: String? = null,
    val contentId: String? = null,
    val columnId: String? = null,
    val devId: String? = null,
    val capcode: String? = null
)
