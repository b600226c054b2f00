/*
 * Closed set of one-off UI events for inserting comments, praise and shares and for initial and
 * paged loading of news and posts.
 */
package app.feed.state

sealed class UiEvent {

    object InsertCommentLoading : UiEvent()

    /**
     * Error events carry only a message, while the matching success events also carry a position.
     */
    data class InsertCommentError(val msg: String) : UiEvent()

    data class InsertCommentSuccess(val msg: String, val position: Int) : UiEvent()

    data class InsertPraiseError(val msg: String) : UiEvent()

    data class InsertPraiseSuccess(val msg: String, val position: Int) : UiEvent()

    data class InsertShareError(val msg: String) : UiEvent()

    data class InsertShareSuccess(val msg: String, val position: Int) : UiEvent()

    object LoadNewsInitLoading : UiEvent()

    /**
     * Each load success reports through noMoreData whether paging has reached its end.
     */
    data class LoadNewsInitSuccess(val noMoreData: Boolean) : UiEvent()

    object LoadNewsMoreLoading : UiEvent()

    data class LoadNewsMoreSuccess(val noMoreData: Boolean) : UiEvent()

    object LoadPostInitLoading : UiEvent()

    data class LoadPostInitSuccess(val noMoreData: Boolean) : UiEvent()

    object LoadPostMoreLoading : UiEvent()

    data class LoadPostMoreSuccess(val noMoreData: Boolean) : UiEvent()
}
