package com.altetia.bj.etown.model.req

/**
 * Only the non-null fields are changed.
 */
data class ProfileUpdateRequest(
    val sessionId: String?,
    val photo: String?,
    val remarks: String?,
    val name: String?
)
