/*
 * Events the service list screen reacts to; Loaded makes it fill the adapter.
 */
package app.inject.members.list

sealed class ServiceListUiEvent {
    object Loaded : ServiceListUiEvent()
}
