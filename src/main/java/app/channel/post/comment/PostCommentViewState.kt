/*
 * Immutable screen state holding a loading flag, an error and one pending UI event; createInitial
 * sets none.
 */
package app.channel.post.comment

import app.mvi.state.ViewState

data class PostCommentViewState(
        val isLoading: Boolean,
        val error: Throwable?,
        val uiEvent: CommentEvent?
) : ViewState {

    companion object {
        fun createInitial(): PostCommentViewState = PostCommentViewState(false,
                null, null)
    }

}
