/*
 * Holds channel live entries in three lists that may each be null: live now, upcoming and replays.
 */
package com.altetia.bj.etown.model.resp

import com.altetia.bj.etown.model.entity.ChannelLiveEntity

data class ChannelLiveResp(
    val living: List<ChannelLiveEntity>?, //直播中
    val appointments: List<ChannelLiveEntity>?, //预告
    val lookBack: List<ChannelLiveEntity>? //回看
)
