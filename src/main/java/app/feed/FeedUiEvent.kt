/*
 * One-shot signals the feed view model attaches to a state for the screen.
 */
package app.feed

sealed class FeedUiEvent {

    object ScrollToTop : FeedUiEvent()

    object ShowEmpty : FeedUiEvent()

    object LoadMoreDone : FeedUiEvent()

    object NoMoreData : FeedUiEvent()
}
