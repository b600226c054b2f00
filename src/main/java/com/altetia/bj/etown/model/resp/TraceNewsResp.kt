package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.TraceNewsEntity

/**
 * One page of footprints; datas may be null when there are none.
 */
data class TraceNewsResp(
    val datas: List<TraceNewsEntity>? = null
) : TraceResp()
