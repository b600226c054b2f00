package com.altetia.bj.etown.model.bean

/**
 * A feedback type tag; check marks the selected one.
 */
data class FeedbackTypeBean(
    val name: String,
    var check: Boolean = false
)
