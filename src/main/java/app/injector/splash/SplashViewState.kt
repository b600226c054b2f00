/*
 * An immutable splash screen state holding a loading flag, an optional error and an optional
 * one-off event. idle() gives the cleared starting value.
 */
package app.injector.splash

import app.mvi.state.ViewState

data class SplashViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: SplashUiEvent?,
) : ViewState {

    companion object {
        fun idle(): SplashViewState = SplashViewState(
            isLoading = false,
            error = null,
            uiEvent = null,
        )
    }
}
