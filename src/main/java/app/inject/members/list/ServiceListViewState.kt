/*
 * Holds the immutable screen state for the service list, which the view model changes only by
 * copy.
 */
package app.inject.members.list

import app.mvi.state.ViewState

data class ServiceListViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: ServiceListUiEvent?
) : ViewState {

    companion object {
        /**
         * The start state: not loading, with no error and no pending event.
         */
        fun idle(): ServiceListViewState  = ServiceListViewState(
            isLoading = false,
            error = null,
            uiEvent = null
        )
    }

}
