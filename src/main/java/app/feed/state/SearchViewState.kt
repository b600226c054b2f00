package app.feed.state

import app.mvi.state.ViewState

data class SearchViewState(val isLoading: Boolean, val error: Throwable?,
                           val uiEvent: UiEvent?) : ViewState {

    companion object Factory {
        /**
         * Starting state: not loading, no error, no pending UI event.
         */
        fun initial(): SearchViewState {
            return SearchViewState(false, null, null)
        }
    }
}
