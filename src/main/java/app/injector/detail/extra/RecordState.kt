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
}
