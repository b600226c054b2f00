package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.BannerAdEntity

/**
 * Returned bare (not inside BaseResp), so it carries its own code; success is code == 200.
 */
data class BannerAdResp(
    val code: Int = 0,
    val data: List<BannerAdEntity> = listOf()
)
