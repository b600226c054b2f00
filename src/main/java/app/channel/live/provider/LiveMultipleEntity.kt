/*
 * Holds one row of the live channel list: a row type, exposed again as itemType, and an optional
 * list of channel entries for content rows.
 */
package app.channel.live.provider

import com.altetia.bj.etown.model.entity.ChannelLiveEntity

/**
 * 直播内容实体
 */
data class LiveMultipleEntity(
    val type: Int,
    val list: List<ChannelLiveEntity>? = null
) {
    val itemType: Int get() = type

    companion object {
        const val TYPE_TITLE_LIVE = 1
        const val TYPE_LIVE = 2

        const val TYPE_TITLE_APPOINTMENT = 3
        const val TYPE_APPOINTMENT = 4

        const val TYPE_TITLE_REVIEW = 5
        const val TYPE_REVIEW = 6
    }
}
