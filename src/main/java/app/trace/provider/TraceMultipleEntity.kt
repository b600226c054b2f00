/*
 * Holds one footprint record for the multi-type list. type chooses the provider that binds the
 * record. Each provider reads only its own payload: newsData for types 1 and 2, liveData for 3,
 * and postData for 4.
 */
package app.trace.provider

import com.altetia.bj.etown.model.entity.TraceLiveEntity
import com.altetia.bj.etown.model.entity.TraceNewsEntity
import com.altetia.bj.etown.model.entity.TracePostEntity

/**
 * Description: 足迹记录
 *
 */
data class TraceMultipleEntity(
    val type: Int,
    val newsData: TraceNewsEntity? = null,
    val liveData: TraceLiveEntity? = null,
    val postData: TracePostEntity? = null
) {
    companion object {
        const val TYPE_NEWS_SMALL_IMAGE = 1 // 新闻
        const val TYPE_NEWS_VIDEO = 2 // 新闻
        const val TYPE_LIVE = 3 // 直播
        const val TYPE_POST = 4 // 帖子
    }
}
