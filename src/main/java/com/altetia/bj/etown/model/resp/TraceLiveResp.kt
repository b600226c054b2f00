package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.TraceLiveEntity

/**
 * One page of footprints; datas may be null when there are none.
 */
data class TraceLiveResp(
    val datas: List<TraceLiveEntity>? = null
) : TraceResp()
