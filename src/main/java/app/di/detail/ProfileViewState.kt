/*
 * Profile screen snapshot of loading flag, error and pending event; idle sets none.
 */
package app.di.detail

import app.mvi.state.ViewState

data class ProfileViewState(
    val isLoading: Boolean, val error: Throwable?, val uiEvent: ProfileViewEvent?
) : ViewState {
    companion object ProfileViewStateFactory {
        fun idle() = ProfileViewState(false, null, null)
    }
}
