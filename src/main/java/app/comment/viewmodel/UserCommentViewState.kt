package app.comment.viewmodel

import app.mvi.state.ViewState

data class UserCommentViewState(val isLoading: Boolean, val error: Throwable?, val uiEvent: CommentUiEvent?) :
    ViewState {

    companion object {
        /**
         * Starting state: not loading, no error and no event; seeds the view model's subject.
         */
        fun idle(): UserCommentViewState {
            return UserCommentViewState(
                false, null, null
            )
        }
    }
}
