/*
 * Immutable MVI screen state holding a loading flag, an optional error and an optional MainResult
 * event; idle() is the empty starting state.
 */
package app.auth.state

import app.mvi.state.ViewState

data class MainViewState(val isLoading: Boolean,
                               val error: Throwable?,
                               val uiEvent: MainResult?) : ViewState {

    companion object {
        fun idle(): MainViewState {
            return MainViewState(
                isLoading = false,
                error = null,
                uiEvent = null
            )
        }
    }

}
