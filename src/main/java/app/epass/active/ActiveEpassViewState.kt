/*
 * Immutable identity-check screen state; idle means not loading, with no error and no event.
 */
package app.epass.active

import app.mvi.state.ViewState

data class ActiveEpassViewState(
        val isLoading: Boolean,
        val error: Throwable?,
        val uiEvent: EpassUiEvent?,
) : ViewState {
    companion object {
        fun idle(): ActiveEpassViewState {
            return ActiveEpassViewState(false, null, null)
        }
    }
}
