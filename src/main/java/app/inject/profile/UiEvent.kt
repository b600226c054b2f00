/*
 * Closed set of one-off UI events. Singleton objects mark lifecycle and loading changes, and data
 * classes carry a message for comment, praise and share results. Success events also carry a list
 * position.
 */
package app.inject.profile

sealed class UiEvent{

  object Reset : UiEvent()

  object Cleared : UiEvent()

  object Refreshing : UiEvent()
  /**
   * 解散
   */
  object Dismissed : UiEvent()

  object Cancelled : UiEvent()

  object Loaded : UiEvent()

  object Retry : UiEvent()

  /**
   * Constructor values stay private and the getters expose them read-only, while data class
   * equality and toString still use both values.
   */
  data class InsertCommentSuccess(private val msg: String,private val position:Int) : UiEvent() {
    val messageText get() = msg
    val positionValue get() = position
  }

  data class InsertCommentError(private val msg: String) : UiEvent() {
    val messageText get() = msg
  }

  data class InsertPraiseSuccess(private val msg: String,private val position:Int) : UiEvent() {
    val messageText get() = msg
    val positionValue get() = position
  }

  data class InsertPraiseError(private val msg: String) : UiEvent() {
    val messageText get() = msg
  }

  data class InsertShareSuccess(private val msg: String,private val position:Int) : UiEvent() {
    val messageText get() = msg
    val positionValue get() = position
  }

  data class InsertShareError(private val msg: String) : UiEvent() {
    val messageText get() = msg
  }

  object Back : UiEvent()

  object Closed : UiEvent()

  object Idle : UiEvent()
}
