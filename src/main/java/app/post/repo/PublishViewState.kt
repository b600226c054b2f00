/*
 * Holds the publish screen's loading flag, optional error and optional upload event; idle() clears
 * all three.
 */
package app.post.repo

import app.mvi.state.ViewState

data class PublishViewState(val isLoading: Boolean, val error: Throwable?, val uiEvent: PostUploadState?) :
    ViewState {
    companion object {
        fun idle() = PublishViewState(isLoading = false, error = null, uiEvent = null)
    }
}
