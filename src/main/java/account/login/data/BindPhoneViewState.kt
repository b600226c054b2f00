/*
 * Immutable screen state: loading flag, error and one-shot UI event; idle() starts with all three
 * cleared.
 */
package account.login.data

import app.mvi.state.ViewState

data class BindPhoneViewState(
    val isLoading: Boolean,
    val error: Throwable?,
    val uiEvent: LoginEvent?,
) : ViewState {


    companion object {
        fun idle() = BindPhoneViewState(
            isLoading = false,
            error = null,
            uiEvent = null
        )
    }
}
