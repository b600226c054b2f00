/*
 * Immutable view state holding a loading flag, an optional error and an optional InsertResult; the
 * three getters return those same properties.
 */
package app.feed.insert

import app.mvi.state.ViewState

data class PlatePostViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: InsertResult?
) : ViewState {

    companion object {
        /**
         * Starting state: not loading, no error and no result.
         */
        fun idle() = PlatePostViewState(false, null, null)
    }

    val isLoadingState: Boolean
        get() = isLoading

    val errorState: Throwable?
        get() = error

    val uiEventState: InsertResult?
        get() = uiEvent
}
