/*
 * Events the service view state can carry; NoEvent marks a completed load.
 */
package app.inject.members

sealed class ServiceUiEvent {

    object NoEvent : ServiceUiEvent()
}
