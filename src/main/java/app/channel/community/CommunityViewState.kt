/*
 * Holds the community screen's state: a loading flag, an optional error and an optional insert
 * result.
 */
package app.channel.community

import app.mvi.state.ViewState

data class CommunityViewState(
        val isLoading: Boolean,
        val error: Throwable?,
        val uiEvent: InsertResult?
) : ViewState {
    companion object {
        /**
         * Starting state: not loading, no error and no pending result.
         */
        fun idle() = CommunityViewState(
                false,
                null,
                null
        )
    }
}
