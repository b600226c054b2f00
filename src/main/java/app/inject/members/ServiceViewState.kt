/*
 * Immutable state for the service screen; idle(), with nothing loading, no error and no event,
 * seeds the ViewModel's subject.
 */
package app.inject.members

import app.mvi.state.ViewState

data class ServiceViewState(
        val isLoading: Boolean,
        val error: Throwable?,
        val uiEvent: ServiceUiEvent?
) : ViewState {
    companion object {
        fun idle() = ServiceViewState(
                isLoading = false,
                error = null,
                uiEvent = null
        )
    }
}
