package app.injector.common

import app.mvi.state.ViewState

data class NewsViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: NewsEvent?
) : ViewState {
    companion object {
        /**
         * Starting state: not loading, no error and no pending event.
         */
        fun initial(): NewsViewState {
            return NewsViewState(isLoading = false, error = null, uiEvent = null)
        }
    }

}
