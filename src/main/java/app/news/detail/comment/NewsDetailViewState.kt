/*
 * Holds render state: a loading flag, an optional error and an optional event.
 */
package app.news.detail.comment

import app.mvi.state.ViewState

data class NewsDetailViewState(
    val loading: Boolean,
    val error: Throwable?,
    val event: NewsDetailEvent?
) : ViewState {

    companion object {
        fun idle(): NewsDetailViewState {
            // Idle means not loading, with no error or event.
            return NewsDetailViewState(false, null, null)
        }
    }
}
