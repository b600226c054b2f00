/*
 * Holds the immutable home screen state, a loading flag, the last error and a one-off event, which
 * changes only by copying.
 */
package app.home.ui

import app.mvi.state.ViewState

data class HomeViewState(
    val isLoading:Boolean,
    val error:Throwable?,
    val uiEvent: HomeState?): ViewState{


    //Object: 单例
    companion object HomeViewStateFactory{
        /**
         * This is the starting state, with nothing loading and no error.
         */
        fun idle() = HomeViewState(
            isLoading = false,
            error = null,
            uiEvent = null
        )
    }
}
