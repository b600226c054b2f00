/*
 * Events that the news state carries to its view; Refresh asks the view to rebuild the channel
 * tabs.
 */
package app.injector.common

sealed class NewsEvent {

  /**
   * 刷新
   */
  object Refresh : NewsEvent()
}
