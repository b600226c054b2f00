/*
 * Holds the record list screen state: a loading flag, an optional error and an optional
 * RecordState event, with idle() giving the start value where all three are off or null.
 */
package app.injector.detail.extra

import app.mvi.state.ViewState

data class RecordListViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: RecordState?
) : ViewState {
    companion object {
        fun idle() =
            RecordListViewState(
                false,
                null,
                null
            )
    }
}
