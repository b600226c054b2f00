/*
 * Loads one of three trace feeds (news, live or post) page by page from the repository and
 * flattens each page into a shared list of typed entities. It publishes loading, errors and list
 * events through a single state stream. Callers set channelType first, then call requestPageData2
 * with a load type, which picks the offset and the fetch method. Each fetch method turns the
 * repository's Either into Result values, and on success applyResponse rebuilds items and emits
 * the event describing the outcome. items and loadedCount are shared by all three feeds.
 */
package app.injector.news.extra

import app.auth.data.Repository
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.scheduler.SchedulerProvider
import app.scheduler.applySchedulers
import app.session.SessionManager
import app.trace.provider.TraceMultipleEntity
import arrow.core.Either
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.resp.TraceLiveResp
import com.altetia.bj.etown.model.resp.TraceNewsResp
import com.altetia.bj.etown.model.resp.TracePostResp
import com.altetia.bj.etown.model.resp.TraceResp
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class TraceFeedViewModel(
    private val repository: Repository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Seeded with the idle state, so value is non-null from construction on and every handler
     * below can copy the current state instead of building a new one.
     */
    private val viewStateSubject: BehaviorSubject<TraceListViewState> =
        BehaviorSubject.createDefault(TraceListViewState.idle())

    /**
     * Consecutive equal states are dropped because TraceListViewState is a data class; for
     * example, two LoadFailed results in a row with the same error and loading flag reach
     * observers only once.
     */
    val viewState: Observable<TraceListViewState>
        get() = viewStateSubject.hide().distinctUntilChanged()

    /**
     * Chooses the feed: 1 news, 2 live, 3 post; null or any other value makes requestPageData2
     * publish TypeError without fetching.
     */
    var channelType: Int? = null

    /**
     * Offset for the next LoadMore request, counting the entities received since the last Init or
     * Refresh; a refresh of 10 followed by a LoadMore of 5 gives 15.
     */
    private var loadedCount = 0
    /**
     * Mutable list exposed to the view; applyResponse rewrites it in place, while the state stream
     * only carries the event that says how it changed.
     */
    val items: ArrayList<TraceMultipleEntity> = arrayListOf()

    /**
     * Merges one successful page into items and maps the page size to a list event.
     */
    private fun applyResponse(type: LoadType, resp: TraceResp?) {
        // Init and Refresh replace the list, LoadMore appends to it.
        if (type != LoadType.LoadMore) items.clear()
        var respSize = 0
        // A null response or an unmatched type adds nothing and leaves respSize at 0, so Init or
        // Refresh then reports Empty and LoadMore reports LoadFailed.
        when (resp) {
            is TraceNewsResp -> {
                respSize = resp.datas?.size ?: 0
                resp.datas?.forEach {
                    // News entries of type "video" become entity type 2 and all others type 1;
                    // live entries use 3 and post entries use 4.
                    when (it.type) {
                        "video" -> items.add(
                            TraceMultipleEntity(
                                type = 2,
                                newsData = it
                            )
                        )
                        else -> items.add(
                            TraceMultipleEntity(
                                type = 1,
                                newsData = it
                            )
                        )
                    }
                }
            }
            is TraceLiveResp -> {
                respSize = resp.datas?.size ?: 0
                resp.datas?.forEach {
                    items.add(
                        TraceMultipleEntity(
                            type = 3,
                            liveData = it
                        )
                    )
                }
            }
            is TracePostResp -> {
                respSize = resp.datas?.size ?: 0
                resp.datas?.forEach {
                    items.add(
                        TraceMultipleEntity(type = 4, postData = it)
                    )
                }
            }
        }
        // 统计加载的的数量
        if (type == LoadType.LoadMore) loadedCount += respSize else loadedCount = respSize

        val uiEvent = when (type) {
            LoadType.Init, LoadType.Refresh -> {
                when {
                    // Checked first, so a refresh that returns nothing is Empty rather than
                    // RefreshedNoMore.
                    items.isEmpty() -> TraceListEvent.Empty
                    // Fewer than 8 entries is read as the last page: a refresh returning 5 gives
                    // RefreshedNoMore, and one returning 8 or more gives Refreshed.
                    respSize < 8 -> TraceListEvent.RefreshedNoMore
                    else -> TraceListEvent.Refreshed
                }
            }
            LoadType.LoadMore -> {
                // A successful LoadMore with zero entries still reports LoadFailed, and
                // loadedCount stays unchanged.
                if (respSize > 0) TraceListEvent.LoadedMore else TraceListEvent.LoadFailed
            }
        }
        val viewState = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
        // Clears loading and any earlier error; the event stays in the state until a later
        // emission replaces it.
        viewStateSubject.onNext(viewState.copy(isLoading = false, error = null, uiEvent = uiEvent))
    }

    /**
     * Fetches one news page at offset and drives the state stream from the result.
     */
    private fun loadTraceNews(sessionId: String, offset: Int, loadType: LoadType): Unit {
        // Because each startWith prepends, Empty is emitted first, then loading, then the mapped
        // response; onErrorReturn turns a stream error into Failure, and autoDisposable ties the
        // subscription to this view model's scope.
        repository.fetchNewsTrace(sessionId, offset)
            .compose(applySchedulers())
            .map { either ->
                when (either) {
                    is Either.Right -> Result.success(either.b)
                    is Either.Left -> Result.failure(either.a)
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                // The loading result falls into the else branch and changes nothing.
                when (it) {
                    is Result.Empty -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                        // Only Init shows the loading flag; Refresh and LoadMore keep it false and
                        // just clear the error and event.
                        viewStateSubject.onNext(
                            viewState.copy(
                                isLoading = loadType == LoadType.Init, error = null, uiEvent = null
                            )
                        )
                    }
                    is Result.Success<TraceNewsResp> -> {
                        applyResponse(loadType, it.data)
                    }
                    is Result.Failure -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                        // Init surfaces the original error, while Refresh and LoadMore replace it
                        // with fixed Errors values; items is left untouched on failure.
                        val error = when (loadType) {
                            LoadType.Init -> it.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.onNext(viewState.copy(isLoading = false, error = error, uiEvent = null))
                    }
                    else -> {}
                }
            }
    }

    /**
     * Same pipeline and state handling as loadTraceNews, against the post feed.
     */
    private fun loadTracePost(sessionId: String, offset: Int, loadType: LoadType): Unit {
        repository.fetchPostTrace(sessionId, offset)
            .compose(applySchedulers())
            .map { either ->
                when (either) {
                    is Either.Right -> Result.success(either.b)
                    is Either.Left -> Result.failure(either.a)
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is Result.Empty -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            viewState.copy(
                                isLoading = loadType == LoadType.Init, error = null, uiEvent = null
                            )
                        )
                    }
                    is Result.Success<TracePostResp> -> {
                        applyResponse(loadType, it.data)
                    }
                    is Result.Failure -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                        val error = when (loadType) {
                            LoadType.Init -> it.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.onNext(viewState.copy(isLoading = false, error = error, uiEvent = null))
                    }
                    else -> {}
                }
            }
    }

    /**
     * Same pipeline and state handling as loadTraceNews, against the live feed.
     */
    private fun loadTraceLive(sessionId: String, offset: Int, loadType: LoadType): Unit {
        repository.fetchLiveTrace(sessionId, offset)
            .compose(applySchedulers())
            .map { either ->
                when (either) {
                    is Either.Right -> Result.success(either.b)
                    is Either.Left -> Result.failure(either.a)
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is Result.Empty -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            viewState.copy(
                                isLoading = loadType == LoadType.Init, error = null, uiEvent = null
                            )
                        )
                    }
                    is Result.Success<TraceLiveResp> -> {
                        applyResponse(loadType, it.data)
                    }
                    is Result.Failure -> {
                        val viewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                        val error = when (loadType) {
                            LoadType.Init -> it.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.onNext(viewState.copy(isLoading = false, error = error, uiEvent = null))
                    }
                    else -> {}
                }
            }
    }

    /**
     * Validates the session and the channel, then dispatches to the matching feed loader with an
     * offset that depends on the load type.
     */
    fun requestPageData2(loadType: LoadType) {
        // The session is read on every call.
        val sessionId = SessionManager.instance.sessionId
        Timber.d("requestPageData() with channelType = [$channelType]")
        // Without a session, LoginInvalidError is published and no request is made.
        if (null == sessionId) {
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
                viewState.copy(isLoading = false, error = Errors.LoginInvalidError, uiEvent = null)
            )
            return
        }
        if(channelType == null){
            val viewState = viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
            viewStateSubject.onNext(viewState.copy(isLoading = false, error = Errors.TypeError, uiEvent = null))
            return
        }
        // LoadMore continues after the entities already loaded; Init and Refresh restart at 0.
        val offset = when (loadType) {
            LoadType.LoadMore -> loadedCount
            else -> 0
        }
        // Channel 2 maps to live and 3 to post, unlike the entity types, where live is 3 and post
        // is 4.
        when (channelType) {
            1 -> loadTraceNews(sessionId, offset, loadType)
            2 -> loadTraceLive(sessionId, offset, loadType)
            3 -> loadTracePost(sessionId, offset, loadType)
            else -> {
                // Any value outside 1 to 3 is treated like a missing channel.
                val viewState = viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${TraceListViewState::class.java}> not contain value.")
                viewStateSubject.onNext(
                    viewState.copy(
                        isLoading = false, error = Errors.TypeError, uiEvent = null
                    )
                )
            }
        }
    }
}
