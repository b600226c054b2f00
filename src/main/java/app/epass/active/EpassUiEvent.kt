package app.epass.active

/**
 * Success sets NoEvent, while Empty and Failure clear the event to null.
 */
sealed class EpassUiEvent {
    object NoEvent : EpassUiEvent()
}
