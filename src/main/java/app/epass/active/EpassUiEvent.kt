package app.epass.active

/**
 * A passed identity check sets Verified, while Empty and Failure clear the event to null.
 */
sealed class EpassUiEvent {
    object Verified : EpassUiEvent()
}
