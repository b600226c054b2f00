/*
 * Immutable channel screen state holding the loading flag, last error and list event; idle() gives
 * the empty starting state.
 */
package app.channel.news.ui

import app.mvi.state.ViewState

data class ChannelNewsViewState(
        val isLoading: Boolean,
        val error: Throwable?,
        val uiEvent: ListState?
) : ViewState {

    companion object {
        fun idle(): ChannelNewsViewState = ChannelNewsViewState(
                isLoading = false,
                error = null,
                uiEvent = null)
    }
}
