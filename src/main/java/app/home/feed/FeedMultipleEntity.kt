/*
 * Holds one row of the home feed: an integer type tag plus optional banner, time label, greeting
 * text and news payloads, each null by default.
 */
package app.home.feed

import com.altetia.bj.etown.model.entity.NewsFeedEntity
import com.altetia.bj.etown.model.resp.FullViewETownResp

data class FeedMultipleEntity(
    val type: Int,

    /**
     *  数据Banner
     */
    val fullViewETownResp: FullViewETownResp? = null,

    /**
     *  时间
     */
    val label: String? = null,

    /**
     *  数据会话
     */
    val greetings: String? = null,

    /**
     *  新闻数据
     */
    val newsModel: NewsFeedEntity? = null
) {

    /**
     * Read-only aliases that the item providers use to reach each payload by its role.
     */
    val bannerData: FullViewETownResp? get() = fullViewETownResp
    val time: String? get() = label
    val conversation: String? get() = greetings
    val news: NewsFeedEntity? get() = newsModel

    companion object {
        const val TYPE_BANNER = 1

        const val TYPE_TIME = 2

        const val TYPE_CONVERSATION = 3

        const val TYPE_NEWS = 4
    }
}
