/*
 * Immutable MVI view state holding a loading flag, an optional error and an optional UI event.
 */
package app.injector.common

import app.mvi.state.ViewState

data class NewsViewState(
    val isLoading: Boolean,
    val errorValue: Throwable?,
    val uiEventValue: NewsEvent?
) : ViewState {
    companion object {
        /**
         * Starting state: not loading, with no error and no event.
         */
        fun idle(): NewsViewState {
            return NewsViewState(isLoading = false, errorValue = null, uiEventValue = null)
        }
    }

}
