/*
 * UI events for the detail screen; Loaded signals that detail data is ready.
 */
package app.service.detail

sealed class DetailViewState {
    object Loaded : DetailViewState()
}
