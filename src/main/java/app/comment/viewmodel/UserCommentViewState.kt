/*
 * Immutable screen state with a loading flag, an optional error and an optional event; idle() has
 * all three cleared.
 */
package app.comment.viewmodel

import app.mvi.state.ViewState

data class UserCommentViewState(val loading: Boolean, val throwable: Throwable?, val event: CommentUiEvent?) :
    ViewState {

    companion object {
        fun idle(): UserCommentViewState {
            return UserCommentViewState(
                false, null, null
            )
        }
    }
}
