/*
 * Immutable screen state the feed view model publishes and changes by copy.
 */
package app.feed

import app.mvi.state.ViewState

data class FeedViewState(
        val isLoading: Boolean,
        val error: Throwable?,
        val uiEvent: FeedUiEvent?

) : ViewState {

    companion object {
        /**
         * Seed state: nothing loading, no error or event.
         */
        fun idle() = FeedViewState(isLoading = false, error = null, uiEvent = null)
    }

    fun isLoadingFlag() = isLoading

    fun getErrorOrNull() = error

    fun getUiEventOrNull() = uiEvent
}
