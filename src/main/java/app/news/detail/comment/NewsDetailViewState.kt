package app.news.detail.comment

import app.mvi.state.ViewState

data class NewsDetailViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: NewsDetailEvent?
) : ViewState {

    companion object {
        /**
         * Starting state: not loading, no error, no pending event.
         */
        fun initialState(): NewsDetailViewState {
            return NewsDetailViewState(false, null, null)
        }
    }
}
