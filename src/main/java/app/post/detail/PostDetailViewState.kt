package app.post.detail

import app.mvi.state.ViewState

data class PostDetailViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: PostDetailEvent?
) : ViewState {

    companion object {
        /**
         * Starting state: not loading, no error and no event.
         */
        fun empty(): PostDetailViewState {
            return PostDetailViewState(false, null, null)
        }
    }
}
