/*
 * Lists the states a post upload can be in, as seven singleton objects under one sealed class.
 */
package app.post.repo

sealed class PostUploadState {
    object IdleState : PostUploadState()
    object EmptyState : PostUploadState()
    object BusyState : PostUploadState()
    object DoneState : PostUploadState()
    object FailedState : PostUploadState()
    object ErrorState : PostUploadState()
    object CancelledState : PostUploadState()
}
