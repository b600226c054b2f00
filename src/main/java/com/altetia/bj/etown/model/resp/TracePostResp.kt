package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.TracePostEntity

/**
 * One page of footprints; datas may be null when there are none.
 */
data class TracePostResp(
    val datas: List<TracePostEntity>? = null
) : TraceResp()
