/*
 * Outcomes the comment screen reacts to: how full a first or refreshed page is, whether a next
 * page brought rows, and each stage of a delete.
 */
package app.comment.viewmodel

sealed class CommentUiEvent {
    object ListEmpty : CommentUiEvent()
    object ListPartial : CommentUiEvent()
    object ListFull : CommentUiEvent()

    object LoadMoreEmpty : CommentUiEvent()
    object LoadMoreHasData : CommentUiEvent()

    object DeleteNothingSelected : CommentUiEvent()
    object DeleteFailed : CommentUiEvent()
    object DeleteSucceeded : CommentUiEvent()
    object DeleteInProgress : CommentUiEvent()

}
