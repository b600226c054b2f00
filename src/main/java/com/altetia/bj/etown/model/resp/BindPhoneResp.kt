package com.altetia.bj.etown.model.resp

/**
 * The session that replaces the third-party one once the phone is bound.
 */
data class BindPhoneResp(
    val sessionId: String = ""
)
