/*
 * Immutable screen state holding the loading flag, the current error and the event from the last
 * load.
 */
package app.injector.news.extra

import app.mvi.state.ViewState

data class TraceListViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: TraceListEvent?
) : ViewState {
    //构造一个idle对象
    companion object {
        fun idle(): TraceListViewState = TraceListViewState(isLoading = false, error = null, uiEvent = null)
    }
}
