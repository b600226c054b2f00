package com.altetia.bj.etown.model

/**
 * Envelope of every backend answer: success is code == 200 only; msg and data carry the text on failure.
 */
data class BaseResp<out T>(
    val code: Int,
    val msg: String?,
    val data: T
)
