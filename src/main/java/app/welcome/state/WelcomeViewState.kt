/*
 * Immutable state for the welcome screen, made of a loading flag, an optional error and an
 * optional UI event.
 */
package app.welcome.state

import app.mvi.state.ViewState

data class WelcomeViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: WelcomeEvent?
) : ViewState {
    companion object {
        /**
         * The starting state, with nothing set.
         */
        fun empty(): WelcomeViewState {
            return WelcomeViewState(
                false,
                null,
                null
            )
        }
    }
}
