package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.PostEntity

/**
 * Returned bare (not inside BaseResp), so it carries its own code; success is code == 200.
 */
data class CommunityPostResp(
    val code: Int = 0,
    val data: List<PostEntity> = listOf()
)
