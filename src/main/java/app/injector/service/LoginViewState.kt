/*
 * Immutable login screen snapshot; idle() gives the start state, with loading off and no error or
 * event.
 */
package app.injector.service

import app.mvi.state.ViewState

data class LoginViewState(
  val isLoading: Boolean,
  val error: Throwable?,
  val uiEvent: LoginState?
) : ViewState {

  companion object {
    fun idle(): LoginViewState = LoginViewState(
      isLoading = false,
      error = null,
      uiEvent = null
    )
  }
}
