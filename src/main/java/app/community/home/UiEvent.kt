/*
 * One-off events carried in view state. ListReplacedEvent marks that the community list was
 * replaced.
 */
package app.community.home

sealed class UiEvent {
    object ClearEvent : UiEvent()
    object ListReplacedEvent : UiEvent()
}
