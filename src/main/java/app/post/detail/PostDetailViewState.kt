/*
 * Immutable state holding a loading flag, an optional throwable and the latest PostDetailEvent;
 * idle() builds the empty starting state.
 */
package app.post.detail

import app.mvi.state.ViewState

data class PostDetailViewState(
    val isLoading: Boolean,
    val throwable: Throwable?,
    val applyState: PostDetailEvent?
) : ViewState {

    companion object {
        fun idle(): PostDetailViewState {
            return PostDetailViewState(false, null, null)
        }
    }
}
