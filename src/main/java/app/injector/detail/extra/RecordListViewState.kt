package app.injector.detail.extra

import app.mvi.state.a

data class RecordListViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: RecordState?
) : a {
    companion object {
        /**
         * Initial state: not loading, no error and no pending UI event.
         */
        fun empty() =
            RecordListViewState(
                false,
                null,
                null
            )
    }
}
