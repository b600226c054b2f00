/*
 * Immutable screen state. A changed state is built by copying the current one.
 */
package app.community.home

import app.mvi.state.ViewState

data class UserHomeViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: UiEvent?
) : ViewState {

    companion object {

        /**
         * Starting state: not loading, no error and no pending event.
         */
        fun idle() = UserHomeViewState(false, null, null)

    }

}
