package app.post.list

import app.mvi.state.ViewState

data class PostListViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: PostActionResult?
) : ViewState {

    companion object {
        /**
         * The starting state is not loading, has no error and has no pending event.
         */
        fun initialState() = PostListViewState(false, null, null)
    }
}
