package com.altetia.bj.etown.model.req

/**
 * Sign-in through another platform: its account id, nickname and avatar URL; platform "VX" or "QQ".
 */
data class ThirdPartyLoginReq(
    val openid: String?,
    val nickname: String?,
    val avatar: String?,
    val platform: String?
)
