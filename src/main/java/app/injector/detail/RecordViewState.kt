/*
 * Immutable view state holding a loading flag, an error and a pending RecordUiEvent; empty() gives
 * the cleared starting value.
 */
package app.injector.detail

import app.mvi.state.ViewState

data class RecordViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: RecordUiEvent?
) : ViewState {
    companion object {
        fun empty() = RecordViewState(isLoading = false, error = null, uiEvent = null)
    }
}
