/*
 * Loads pages of one of four record lists, picked by channelType, and publishes the loading, error
 * and page-result state through a BehaviorSubject that the view observes. requestPage checks the
 * channel and the session, works out the offset and calls one of four loaders. Each loader turns
 * its repository stream into Empty, Loading and then Success or Failure results. On Success it
 * hands the raw page to publishPage, which rebuilds or extends items, updates loadedCount and
 * emits a RecordState event. channelType, and targetId when needed, must be set before
 * requestPage. A LoadMore call depends on loadedCount from the previous successful page.
 */
package app.injector.detail.extra

import app.injector.detail.extra.provider.RecordMultipleEntity
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import arrow.core.Either
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.entity.RecordCollectEntity
import com.altetia.bj.etown.model.entity.RecordPraisedEntity
import com.altetia.bj.etown.model.entity.RecordShareEntity
import com.altetia.bj.etown.model.entity.RecordThumbUpEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class RecordListViewModel(
    private val repository: RecordRepository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Selects the list to load: 1 share, 2 praised, 3 collect, 4 thumb-up. Null or any other value
     * makes requestPage emit Errors.TypeError instead of loading.
     */
    var channelType: Int? = null
    /**
     * Read only by loadThumbUpList. When it is non-empty the query goes by this id instead of the
     * session id.
     */
    var targetId: String? = null
    /**
     * Number of raw results received since the last Init or Refresh, used as the offset for the
     * next LoadMore request.
     */
    private var loadedCount = 0

    /**
     * hide() stops callers from casting back to the subject and pushing states.
     * distinctUntilChanged drops a state equal to the one just emitted.
     */
    fun viewState(): Observable<RecordListViewState> {
        return viewStateSubject.hide().distinctUntilChanged()
    }

    /**
     * Starts with the idle state so value is set from the beginning, which is what the null checks
     * before each copy rely on.
     */
    private val viewStateSubject: BehaviorSubject<RecordListViewState> =
        BehaviorSubject.createDefault(RecordListViewState.idle())

    /**
     * Public and changed in place. Observers should read it after a uiEvent, because the emitted
     * state does not carry the list.
     */
    val items = ArrayList<RecordMultipleEntity>()

    /**
     * Wraps each entity in a RecordMultipleEntity whose type code matches its class. Elements of
     * any other class are skipped but still counted in loadedCount, because that count uses
     * res.size.
     */
    private fun publishPage(loadType: LoadType, res: List<Any>) {
        // Init and Refresh replace the list. Only LoadMore appends.
        if (loadType != LoadType.LoadMore) {
            items.clear()
        }
        res.forEach {
            when (it) {
                is RecordShareEntity -> {
                    items.add(RecordMultipleEntity(type = 1, shareData = it))
                }
                is RecordCollectEntity -> {
                    items.add(RecordMultipleEntity(type = 2, collectData = it))
                }
                is RecordPraisedEntity -> {
                    items.add(RecordMultipleEntity(type = 3, praisedData = it))
                }
                is RecordThumbUpEntity -> {
                    items.add(RecordMultipleEntity(type = 4, thumbUpData = it))
                }
            }
        }
        // Example: 8 loaded, then a LoadMore returns 5, so loadedCount becomes 13. A Refresh
        // returning 8 resets it to 8.
        loadedCount = if (loadType == LoadType.LoadMore) loadedCount + res.size else res.size

        // Init or Refresh: NoRecords if items ended up empty (even if res held only unrecognised
        // types), LastPage for fewer than 8 results, otherwise FullPage. LoadMore: NextPage for
        // any result, NoMore for none.
        val event = when (loadType) {
            LoadType.Init, LoadType.Refresh -> {
                when {
                    items.isEmpty() -> RecordState.NoRecords
                    res.size < 8 -> RecordState.LastPage
                    else -> RecordState.FullPage
                }
            }
            LoadType.LoadMore -> if (res.isNotEmpty()) RecordState.NextPage else RecordState.NoMore
        }
        (viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
            // A successful page clears both the loading flag and any earlier error.
            viewStateSubject.onNext(it.copy(isLoading = false, error = null, uiEvent = event))
        }
    }

    // 加载收藏列表
    private fun loadCollectList(sessionId: String, index: Int, loadType: LoadType) {
        // Each startWith is prepended, so the subscriber first gets Empty, then Loading, then the
        // results mapped from each Either. onErrorReturn turns a stream error into a Failure, so
        // it reaches the subscriber as data. autoDisposable ends the subscription with this view
        // model's scope.
        repository.loadCollectList(sessionId, index)
            .compose(ResultFactory.create())
            .map {
                // Left carries the error and Right carries the list handed to publishPage.
                when (it) {
                    is Either.Left -> app.data.result.Result.failure(it.a)
                    is Either.Right -> app.data.result.Result.success(it.b)
                }
            }
            .startWith(app.data.result.Result.loading())
            .startWith(app.data.result.Result.empty())
            .onErrorReturn { app.data.result.Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                // The Loading result matches no branch here, so it leaves the state unchanged.
                when (it) {
                    is app.data.result.Result.Empty -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                            // Only Init turns on the loading flag. Refresh and LoadMore reset
                            // error and uiEvent but leave isLoading false.
                            viewStateSubject.onNext(
                                it.copy(
                                    isLoading = loadType == LoadType.Init,
                                    error = null,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let { state ->
                            val error = when (loadType) {
                                // On a first load the real error is shown. Refresh and LoadMore
                                // failures are replaced by fixed Errors values, so the view can
                                // tell them apart.
                                LoadType.Init -> it.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            viewStateSubject.onNext(
                                state.copy(
                                    isLoading = false,
                                    error = error,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Success -> {
                        // Same handling for every channel: the page is mapped into items and the
                        // matching RecordState is emitted.
                        publishPage(loadType, it.data)
                    }
                }
            }
    }

    // 加载点赞列表
    private fun loadPraisedList(sessionId: String, index: Int, loadType: LoadType) {
        // Same pipeline and state handling as loadCollectList, with the praised query from the
        // repository.
        repository.loadPraisedList(sessionId, index)
            .compose(ResultFactory.create())
            .map {
                when (it) {
                    is Either.Left -> app.data.result.Result.failure(it.a)
                    is Either.Right -> app.data.result.Result.success(it.b)
                }
            }
            .startWith(app.data.result.Result.loading())
            .startWith(app.data.result.Result.empty())
            .onErrorReturn { app.data.result.Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is app.data.result.Result.Empty -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                            viewStateSubject.onNext(
                                it.copy(
                                    isLoading = loadType == LoadType.Init,
                                    error = null,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let { state ->
                            val error = when (loadType) {
                                LoadType.Init -> it.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            viewStateSubject.onNext(
                                state.copy(
                                    isLoading = false,
                                    error = error,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Success -> {
                        publishPage(loadType, it.data)
                    }
                }
            }
    }

    // 加载分享列表
    private fun loadShareList(sessionId: String, index: Int, loadType: LoadType) {
        // Same pipeline and state handling as loadCollectList, with the share query from the
        // repository.
        repository.loadShareList(sessionId, index)
            .compose(ResultFactory.create())
            .map {
                when (it) {
                    is Either.Left -> app.data.result.Result.failure(it.a)
                    is Either.Right -> app.data.result.Result.success(it.b)
                }
            }
            .startWith(app.data.result.Result.loading())
            .startWith(app.data.result.Result.empty())
            .onErrorReturn { app.data.result.Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is app.data.result.Result.Empty -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                            viewStateSubject.onNext(
                                it.copy(
                                    isLoading = loadType == LoadType.Init,
                                    error = null,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let { state ->
                            val error = when (loadType) {
                                LoadType.Init -> it.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            viewStateSubject.onNext(
                                state.copy(
                                    isLoading = false,
                                    error = error,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Success -> {
                        publishPage(loadType, it.data)
                    }
                }
            }
    }

    // 加载点赞列表；targetId 为空时按 sessionId 查询
    private fun loadThumbUpList(sessionId: String?, index: Int, loadType: LoadType) {
        // sessionId can be null here because requestPage skips the login check for this channel.
        // With an empty targetId and no session, both uid and targetId reach the repository as
        // null or empty.
        val uid = if (targetId.isNullOrEmpty()) sessionId else null
        // Emits the same Empty, Loading and then result sequence as the other loaders.
        repository.loadThumbUpList(uid, targetId, index)
            .compose(ResultFactory.create())
            .map {
                when (it) {
                    is Either.Left -> app.data.result.Result.failure(it.a)
                    is Either.Right -> app.data.result.Result.success(it.b)
                }
            }
            .startWith(app.data.result.Result.loading())
            .startWith(app.data.result.Result.empty())
            .onErrorReturn { app.data.result.Result.failure(it) }
            .autoDisposable(this)
            .subscribe {
                when (it) {
                    is app.data.result.Result.Empty -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                            viewStateSubject.onNext(
                                it.copy(
                                    isLoading = loadType == LoadType.Init,
                                    error = null,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Failure -> {
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let { state ->
                            val error = when (loadType) {
                                LoadType.Init -> it.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            viewStateSubject.onNext(
                                state.copy(
                                    isLoading = false,
                                    error = error,
                                    uiEvent = null
                                )
                            )
                        }
                    }
                    is app.data.result.Result.Success -> {
                        publishPage(loadType, it.data)
                    }
                }
            }
    }

    /**
     * Entry point for Init, Refresh and LoadMore. Each call starts a new subscription, and nothing
     * here cancels a request that is still running.
     */
    fun requestPage(loadType: LoadType) {
        // With no channel set, the view gets TypeError and no request is made.
        if (channelType == null) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                viewStateSubject.onNext(
                    it.copy(isLoading = false, error = Errors.TypeError, uiEvent = null)
                )
            }
            return
        }
        val sessionId = SessionManager.instance.sessionId
        Timber.d("requestPageData() with channelType = [$channelType]")
        // Every channel except 4 needs a logged-in session. Without one the view gets
        // LoginInvalidError and loading stops.
        if (sessionId.isNullOrEmpty() && channelType != 4) {
            (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                viewStateSubject.onNext(
                    it.copy(isLoading = false, error = Errors.LoginInvalidError, uiEvent = null)
                )
            }
            return
        }
        // Init and Refresh always start at offset 0. LoadMore continues from the count of raw
        // results so far, for example 13 after pages of 8 and 5.
        val index = if (loadType == LoadType.LoadMore) loadedCount else 0
        // Channel values outside 1 to 4 reach the else branch and emit TypeError.
        when (channelType) {
            // Passes the session id as it is, possibly null, because the thumb-up query can run by
            // targetId alone.
            4 -> loadThumbUpList(sessionId, index, loadType)
            // The non-null assertion holds because the login check above has already returned for
            // an empty session on every channel except 4.
            1 -> loadShareList(sessionId!!, index, loadType)
            2 -> loadPraisedList(sessionId!!, index, loadType)
            3 -> loadCollectList(sessionId!!, index, loadType)
            else -> (viewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${RecordListViewState::class.java}> not contain value.")).let {
                viewStateSubject.onNext(
                    it.copy(isLoading = false, error = Errors.TypeError, uiEvent = null)
                )
            }
        }
    }
}
