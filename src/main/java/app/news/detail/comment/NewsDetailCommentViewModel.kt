/*
 * Drives the comment and interaction part of a news detail screen. It pages comments into a flat
 * list, collects and un-collects the article, posts and praises comments, and records shares. Each
 * action subscribes to a repository call, turns its Either into a Result, and folds each Result
 * into a copy of the current NewsDetailViewState, which is pushed through a BehaviorSubject that
 * the view observes through getViewState. newsDetail must be set first, because most actions do
 * nothing while it is null. toggleCollect relies on collected having been seeded by
 * fetchInteractState.
 */
package app.news.detail.comment

import app.community.repo.CommunityRepository2
import app.news.comment.item.CommentMultipleEntity
import app.prefs.DeviceInfo as DeviceInfo2
import app.network.ResultFactory.create as commonTransformer
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import arrow.core.Either
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.model.resp.NewsCommentResp
import com.altetia.bj.etown.model.resp.NewsInteractResp
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import app.data.result.Result
import timber.log.Timber
import app.mvi.viewmodel.ScopedLifecycleViewModel

class NewsDetailCommentViewModel(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
): ScopedLifecycleViewModel() {

    /**
     * Must be assigned before the actions run; its id, title and type are sent with the collect,
     * comment, share and comment-loading requests.
     */
    var newsDetail: NewsDetailBean? = null
    /**
     * Holds the latest comment response of any load type and is replaced on each successful
     * loadComments.
     */
    var commentResp: NewsCommentResp? = null
    var shareId: String? = null
    /**
     * Last confirmed collect state: it is seeded by fetchInteractState and changes only when a
     * collect or un-collect request succeeds; toggleCollect reads it to pick the request.
     */
    private var collected: Boolean = false
    /**
     * Number of comments loaded so far, used as the offset of the next LoadMore request.
     */
    private var commentCount: Int = 0

    /**
     * Flat list the view renders, cleared and rebuilt on Init and extended on LoadMore; it is
     * already changed by the time the matching state is emitted.
     */
    val items = arrayListOf<CommentMultipleEntity>()
    /**
     * Seeded with the idle state so that value is present when the handlers below read it; each
     * handler emits a copy with new loading, error and event fields.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(NewsDetailViewState.idle())

    /**
     * Un-collects the current article, and does nothing when there is no article or no session id.
     */
    private fun deleteCollect() {
        val sessionId = SessionManager.instance.sessionId
        newsDetail?.let {
            if (sessionId.isNullOrEmpty()) return

            // The second startWith goes in front of the first, so the subscriber sees Empty, then
            // the loading item, then the mapped reply. onErrorReturn comes after both, so a stream
            // error arrives as a Failure item instead of ending the stream. autoDisposable ties
            // the subscription to this view model's scope. The subscriber has branches only for
            // Empty, Failure and Success.
            repository.deleteCollect(it.id, sessionId)
                .map { either ->
                    when (either) {
                        is Either.Right -> Result.success(either.b)
                        is Either.Left -> Result.failure<String>(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe { result ->
                    if (result is Result.Empty) {
                        // Empty arrives first on subscribe, so Close is emitted before the request
                        // has answered.
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.Close))
                    } else if (result is Result.Failure) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // Uses the message carried by a SimpleMessageError, otherwise a fixed
                        // fallback text.
                        val message = if (result.error is Errors.SimpleMessageError) result.error.msg else "取消收藏失败"
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.DeleteCollectError(message)))
                    } else if (result is Result.Success) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // collected flips only here, after the server confirms.
                        collected = false
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.DeleteCollectSuccess(result.data)))
                    }
                }
        }
    }

    private fun insertCollect() {
        val sessionId = SessionManager.instance.sessionId
        newsDetail?.let {
            if (sessionId.isNullOrEmpty()) return

            // The type sent is news only when the article type is exactly "1"; any other value
            // maps to direct.
            val type = when (it.type) {
                "1" -> "news"
                else -> "direct"
            }
            // Same pipeline as deleteCollect, with its own fallback text and collect events.
            repository.addCollect(sessionId, it.title, it.id, type)
                .map { either ->
                    when (either) {
                        is Either.Right -> Result.success(either.b)
                        is Either.Left -> Result.failure<String>(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe { result ->
                    if (result is Result.Empty) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.Close))
                    } else if (result is Result.Failure) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        val message = if (result.error is Errors.SimpleMessageError) result.error.msg else "收藏失败"
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.InsertCollectError(message)))
                    } else if (result is Result.Success) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // Mirrors the un-collect path: collected becomes true only after a
                        // success.
                        collected = true
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.InsertCollectSuccess(result.data)))
                    }
                }
        }
    }

    /**
     * Stores the response, updates commentCount and items for the given load type, and returns the
     * event the caller emits.
     */
    private fun buildCommentItems(result: Result.Success<NewsCommentResp>, loadType: LoadType): NewsDetailEvent {
        commentResp = result.data
        val comments = result.data.commentData.datas
        val newsList = result.data.correlationNewsData

        // Example: Init with 10 comments sets 10, and a LoadMore that returns 10 more makes it 20,
        // so the next LoadMore asks from offset 20; Refresh leaves it unchanged.
        commentCount = if (loadType == LoadType.Init) comments.size else if (loadType == LoadType.LoadMore) commentCount + comments.size else commentCount

        return when (loadType) {
            LoadType.Init -> {
                // Init rebuilds from scratch. With 2 related news and no comments, the list
                // becomes a labelled kind-1 entry, two kind-2 entries, a second labelled kind-1
                // entry and one kind-4 entry, five in all.
                items.clear()

                if (newsList.isNotEmpty()) {
                    items.add(CommentMultipleEntity(1, "相关新闻"))

                    newsList.forEach {
                        items.add(CommentMultipleEntity(2, newsData = it))
                    }
                }

                items.add(CommentMultipleEntity(1, "全部评论"))

                if (comments.isEmpty()) {
                    // 暂无数据
                    items.add(CommentMultipleEntity(4))
                } else {
                    comments.forEachIndexed { _, comment ->
                        items.add(CommentMultipleEntity(3, comment = comment))
                    }
                }
                // Init and a non-empty LoadMore both answer with the Loading event after items has
                // been changed.
                NewsDetailEvent.Loading
            }
            LoadType.Refresh -> {
                // Refresh keeps the stored response but leaves items and commentCount as they are,
                // and returns Dismiss.
                NewsDetailEvent.Dismiss
            }
            LoadType.LoadMore -> {
                // An empty page adds nothing and returns Dismiss instead of Loading.
                if (comments.isEmpty()) NewsDetailEvent.Dismiss
                else {
                    comments.forEachIndexed { _, comment ->
                        items.add(CommentMultipleEntity(3, comment = comment))
                    }
                    NewsDetailEvent.Loading
                }
            }
        }
    }

    /**
     * Requests one page of comments for the current article, then emits the loading flag, the
     * error, or the event chosen by buildCommentItems.
     */
    fun loadComments(loadType: LoadType) {
        newsDetail?.id?.let {
            // Skips the request when the article id is empty.
            if (it.isNullOrEmpty()) return

            // loading more continues after the comments already loaded
            val offset = if (loadType == LoadType.LoadMore) commentCount else 0
            // The session id and user id may be null; the call is made with them either way.
            repository.getNewsComments(
                newsDetail?.id!!,
                SessionManager.instance.sessionId,
                SessionManager.instance.userInfo?.id,
                offset
            ).compose(commonTransformer())
                .map { either ->
                    when (either) {
                        is Either.Right -> Result.success(either.b)
                        is Either.Left -> Result.failure<NewsCommentResp>(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe { result ->
                    if (result is Result.Empty) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // Sets only the loading flag and clears event, so the previous event is
                        // not carried into this state.
                        viewStateSubject.onNext(viewState.copy(loading = true, error = null, event = null))
                    } else if (result is Result.Failure) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // Init keeps the original error, while Refresh and LoadMore replace it
                        // with Errors.RefreshError or Errors.LoadMoreError.
                        val error = when (loadType) {
                            LoadType.Init -> result.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.onNext(viewState.copy(loading = false, error = error, event = null))
                    } else if (result is Result.Success) {
                        // items is changed before the current state is read and the new one
                        // emitted.
                        val event = buildCommentItems(result, loadType)
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = event))
                    }
                }
        }
    }

    /**
     * Reads the article's interaction state. Only Success is handled, so loading and failures emit
     * nothing. No session check is made, so a null session id is passed through.
     */
    fun fetchInteractState() {
        newsDetail?.let {
            repository.getNewsInteract(it.id, SessionManager.instance.sessionId)
                .map { either ->
                    when (either) {
                        is Either.Right -> Result.success(either.b)
                        is Either.Left -> Result.failure<NewsInteractResp>(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe { result ->
                    if (result is Result.Success) {
                        // Seeds collected from the server so that toggleCollect sends the matching
                        // request.
                        collected = result.data.collectionState

                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // Signals with the Retry event that the interaction state has arrived.
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.Retry))
                    }
                }
        }
    }

    /**
     * Sends un-collect when the last confirmed state is collected, otherwise collect. Because
     * collected changes only on success, two calls made before the first reply both send the same
     * request.
     */
    fun toggleCollect() {
        if (collected) {
            deleteCollect()
        } else if (!collected) {
            insertCollect()
        }
    }

    fun postComment(content: String) {
        val sessionId = SessionManager.instance.sessionId
        newsDetail?.let {
            if (sessionId.isNullOrEmpty()) return

            val type = when (it.type) {
                "1" -> "news"
                else -> "direct"
            }

            // Device label sent with the comment is the brand and model joined by one space; for
            // example, brand A and model B give "A B".
            val equipment = "${DeviceInfo2.brand} ${DeviceInfo2.model}"

            repository.addComment(sessionId, equipment, content, it.id, type)
                .map { either ->
                    when (either) {
                        is Either.Right -> Result.success(either.b)
                        is Either.Left -> Result.failure<String>(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe { result ->
                    if (result is Result.Empty) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        // As with collecting, Close goes out first, on subscribe.
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.Close))
                    } else if (result is Result.Failure) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        val message = if (result.error is Errors.SimpleMessageError) result.error.msg else "评论失败"
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.InsertCommentError(message)))
                    } else if (result is Result.Success) {
                        val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.InsertCommentSuccess(result.data)))
                    }
                }
        }
    }

    /**
     * Praises a comment by id. Unlike the other actions it needs only a session id, not
     * newsDetail. position is not sent; it is returned in InsertPraiseSuccess so that the success
     * event names the list row.
     */
    fun praiseComment(position: Int, id: String, title: String, contentUser: String) {
        val sessionId = SessionManager.instance.sessionId
        if (sessionId.isNullOrEmpty()) return

        // The fixed target kind is "comment"; title and contentUser are passed through unchanged.
        repository.addPraise(sessionId, title, id, "comment", contentUser)
            .map { either ->
                when (either) {
                    is Either.Right -> Result.success(either.b)
                    is Either.Left -> Result.failure<String>(either.a)
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                if (result is Result.Empty) {
                    val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.Close))
                } else if (result is Result.Failure) {
                    val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                    val message = if (result.error is Errors.SimpleMessageError) result.error.msg else "点赞失败"
                    viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.InsertPraiseError(message)))
                } else if (result is Result.Success) {
                    val viewState = viewStateSubject.value ?: throw NullPointerException("BehaviorSubject<${NewsDetailViewState::class.java}> not contain value.")
                    viewStateSubject.onNext(viewState.copy(loading = false, error = null, event = NewsDetailEvent.InsertPraiseSuccess(result.data, position)))
                }
            }
    }

    /**
     * Records a share of the current article. Results are only logged and never change the view
     * state.
     */
    fun shareNews() {
        val sessionId = SessionManager.instance.sessionId
        newsDetail?.let {
            if (sessionId.isNullOrEmpty()) return

            val type = when (it.type) {
                "1" -> "news"
                else -> "direct"
            }

            // The article id is what gets sent as the shared item.
            val shareStr = it.id

            repository.addShare(sessionId, it.title, shareStr, type)
                .map { either ->
                    when (either) {
                        is Either.Right -> Result.success(either.b)
                        is Either.Left -> Result.failure<String>(either.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .autoDisposable(this)
                .subscribe { result ->
                    if (result is Result.Empty) {
                        Timber.d("actionShareInsert -> Loading")
                    } else if (result is Result.Failure) {
                        Timber.d("actionShareInsert -> Failure = [${result.error}]")
                    } else if (result is Result.Success) {
                        Timber.d("actionShareInsert -> Success")
                    }
                }
        }
    }

    /**
     * Reports the last confirmed collect state, not one still waiting on a request.
     */
    fun isCollected(): Boolean = collected

    /**
     * hide keeps callers from pushing into the subject. distinctUntilChanged drops a state equal
     * to the previous one, so emitting the same state twice reaches observers once. Being backed
     * by a BehaviorSubject, a new observer first receives the current state.
     */
    fun getViewState(): Observable<NewsDetailViewState> = viewStateSubject.hide().distinctUntilChanged()
}
