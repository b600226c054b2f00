/*
 * View state holding a tips flag, an error and a LoginEvent; idle() clears all three.
 */
package app.injector.mine

import app.mvi.state.ViewState

data class MineViewState (
    val showTips: Boolean,
    val error: Throwable?,
    val event: LoginEvent?
) : ViewState {
    companion object {
        fun idle() = MineViewState(showTips = false, error = null, event = null)
    }
}
