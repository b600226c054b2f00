/*
 * Immutable render state for the profile screen: a loading flag, an optional error and an optional
 * one-off UI event. idle() gives the starting state, with nothing loading, no error and no event.
 */
package app.inject.profile

import app.mvi.state.ViewState

data class ProfileViewState(val isLoading: Boolean, val error: Throwable?, val uiEvent: UiEvent?) : ViewState {

    override fun toString(): String {
        return "UserPostViewState(isLoading=$isLoading, error=$error, uiEvent=$uiEvent)"
    }

    companion object {
        fun idle(): ProfileViewState {
            return ProfileViewState(
                    isLoading = false,
                    error = null,
                    uiEvent = null
            )
        }
    }
}
