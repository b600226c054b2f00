/*
 * One-shot request outcomes that render turns into refresh-layout and adapter updates.
 */
package app.channel.live.ui

sealed class ChannelLiveUiEvent {
    // 数据为空
    object EmptyData : ChannelLiveUiEvent()
    object Refreshed : ChannelLiveUiEvent()
    object NoMoreData : ChannelLiveUiEvent()
    object LoadedMore : ChannelLiveUiEvent()
}
