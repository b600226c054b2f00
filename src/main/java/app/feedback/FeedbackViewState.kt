/*
 * State for feedback submission: a loading flag, an error and a submit status; idle() gives the
 * starting state.
 */
package app.feedback

import app.mvi.state.ViewState

data class FeedbackViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: SubmitStatus?): ViewState{
    companion object {
        fun idle() = FeedbackViewState(
            isLoading = false,
            error = null,
            uiEvent = null
        )
    }
}
