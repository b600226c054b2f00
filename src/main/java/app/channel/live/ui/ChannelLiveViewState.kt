/*
 * State rendered by the fragment; idle() has no loading, error or event.
 */
package app.channel.live.ui

import app.mvi.state.ViewState

data class ChannelLiveViewState(
    val loading: Boolean,
    val error: Throwable?,
    val uiEvent: ChannelLiveUiEvent?
) : ViewState {
    companion object {
        fun idle() = ChannelLiveViewState(false, null, null)
    }
}
