package com.altetia.bj.etown.model.resp

/**
 * collectionState tells whether the caller has collected the content.
 */
data class NewsInteractResp(
    val collectionState: Boolean = false
)
