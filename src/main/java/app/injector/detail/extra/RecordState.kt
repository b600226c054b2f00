package app.injector.detail.extra

/**
 * Sealed, so a when over it must cover all its states. LastPage stays distinct from Success.
 */
sealed class RecordState {
    // The list events as RecordListViewModel.publishPage emits them: NoRecords = nothing loaded,
    // LastPage = a short first page, FullPage = a full first page, NextPage = a loaded next page,
    // NoMore = an empty next page.
    object NextPage : RecordState()
    object NoRecords : RecordState()
    object Success : RecordState()
    object FullPage : RecordState()
    object LastPage : RecordState()
    object NoMore : RecordState()
}
