/*
 * State of the service detail screen, changed by copy starting from idle: not loading, no error,
 * no event.
 */
package app.service.detail

import app.mvi.state.ViewState

data class ServiceDetailViewState(val isLoading: Boolean, val error: Throwable?, val uiEvent: DetailViewState?) : ViewState {
    companion object {
        fun idle(): ServiceDetailViewState {
            return ServiceDetailViewState(false, null, null)
        }
    }
}
