/*
 * Immutable view state for the post list; idle means not loading, with no error and no pending
 * action.
 */
package app.post.list

import app.mvi.state.ViewState

data class PostListViewState(
    val loading: Boolean,
    val error: Throwable?,
    val viewAction: PostActionResult?
) : ViewState {

    companion object {
        fun idle() = PostListViewState(false, null, null)
    }
}
