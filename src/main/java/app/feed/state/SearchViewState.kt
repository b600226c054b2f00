/*
 * Immutable view state for search, holding a flag, an optional error and an optional UI event.
 */
package app.feed.state

import app.mvi.state.ViewState

data class SearchViewState(val target: Boolean, val errors: Throwable?,
                           val uiEvent: UiEvent?) : ViewState {

    companion object Factory {
        /**
         * Starting state: flag false, no error and no pending event.
         */
        fun idle(): SearchViewState {
            return SearchViewState(false, null, null)
        }
    }
}
