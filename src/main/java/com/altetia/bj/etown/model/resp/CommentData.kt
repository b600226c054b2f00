/*
 * Holds a page of comment results with its paging counters; every field has a default, so it can
 * be built with no arguments.
 */
package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.req.Condition

data class CommentData(
    val condition: Condition = Condition(),
    val datas: List<DetailCommentData> = listOf(),
    val order: String = "",
    val rowCount: Int = 0,
    val rows: List<Any> = listOf(),
    val sort: Any? = null,
    val startRow: Int = 0,
    val totalRecord: Int = 0
)
