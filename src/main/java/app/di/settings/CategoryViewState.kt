/*
 * Immutable snapshot the category screen renders: loading flag, last error and pending event.
 */
package app.di.settings

import app.mvi.state.ViewState

data class CategoryViewState(val isLoading: Boolean, val error: Throwable?, val uiEvent: CategoryUiEvent?) : ViewState {
    override fun toString(): String {
        return "VideoViewState(isLoading=$isLoading, error=$error, uiEvent=$uiEvent)"
    }

    companion object {
        /**
         * Starting state: not loading, no error, no event.
         */
        fun empty(): CategoryViewState = CategoryViewState(false, null, null)
    }
}
