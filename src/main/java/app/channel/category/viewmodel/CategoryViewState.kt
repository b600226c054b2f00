/*
 * Holds the category screen's state (a loading flag, the last load error and the current edit
 * event), and idle() gives the cleared starting value.
 */
package app.channel.category.viewmodel

import app.mvi.state.ViewState

data class CategoryViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: ChannelEditState?
) : ViewState {

    companion object {
        fun idle(): CategoryViewState {
            return CategoryViewState(
                isLoading = false,
                error = null,
                uiEvent = null
            )
        }
    }
}
