package app.injector.detail.extra

/**
 * Sealed, so a when over it must cover all five states. Empty stays distinct from Success.
 */
sealed class RecordState {
    object Idle : RecordState()
    object Loading : RecordState()
    object Success : RecordState()
    object Failure : RecordState()
    object Empty : RecordState()
    // The list events as RecordListViewModel.publishPage emits them: Loading = nothing loaded,
    // Empty = a short first page (no more), Failure = a full first page, Idle = a loaded next page,
    // NoMore = an empty next page.
    object NoMore : RecordState()
}
