package com.altetia.bj.etown.model.resp

/**
 * An empty associatedAccount means no phone is bound yet, and sessionId is only good for binding.
 */
data class ThirdPartyLoginResp(
    val associatedAccount: String? = null,
    val sessionId: String = ""
)
