package app.injector.mine

import app.mvi.state.ViewState

data class MineViewState (
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: LoginEvent?
) : ViewState {
    companion object {
        /**
         * Initial state: not loading, no error and no pending event.
         */
        fun empty() = MineViewState(isLoading = false, error = null, uiEvent = null)
    }
}
