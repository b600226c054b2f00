/*
 * Immutable snapshot of loading flag, error and one-shot event, read through getters; initial()
 * gives the idle state with no error and no event.
 */
package app.injector.news

import app.mvi.state.ViewState

data class TraceViewState(
    private val isLoading: Boolean,
    private val error: Throwable?,
    private val uiEvent: TraceUiEvent?
) : ViewState {
    companion object {
        fun initial(): TraceViewState {
            return TraceViewState(isLoading = false, error = null, uiEvent = null)
        }
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    fun getErrorOrNull(): Throwable? {
        return error
    }

    fun getUiEventOrNull(): TraceUiEvent? {
        return uiEvent
    }

    override fun toString(): String {
        return "TraceViewState(isLoading=$isLoading, error=$error, uiEvent=$uiEvent)"
    }

}
