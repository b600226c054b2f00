/*
 * Drives the feed screen by loading a full-view header and a news list through the repository,
 * building the shared items list and publishing FeedViewState through a BehaviorSubject. Each load
 * maps the Either stream to a Result, prepends Empty and loading results, turns stream errors into
 * a Failure and binds the subscription to this view model through AutoDispose. Success edits items
 * and emits a state whose uiEvent tells the screen what to do, while newsCount carries the paging
 * offset between news loads.
 */
package app.feed

import arrow.core.Either
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.home.feed.FeedMultipleEntity
import app.prefs.DeviceInfo2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.base.BaseApplication
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.resp.FullViewETownResp
import com.altetia.bj.etown.model.resp.SmartETownResp
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

class FeedViewModel(
        private val repository: FeedRepository,
        private val schedulerProvider: SchedulerProvider

) : ScopedLifecycleViewModel() {

    /**
     * Rows by type: 1 holds the full-view response, 2 a time label, 4 greetings and 3 a news item;
     * only the Success handlers change it, each followed by a state emission.
     */
    val items = ArrayList<FeedMultipleEntity>()
    /**
     * Seeded with idle(), so a value exists before any load; every update copies the current value
     * and pushes the copy.
     */
    private val stateSubject: BehaviorSubject<FeedViewState> = BehaviorSubject.createDefault(FeedViewState.idle())
    // number of news items loaded so far, sent with the next news request
    private var newsCount: Int = 0

    /**
     * Because FeedViewState is a data class, a state equal to the previous one is dropped, so the
     * same state twice in a row, such as ScrollToTop with identical flags, reaches observers once.
     */
    val viewState: Observable<FeedViewState>
        get() = stateSubject.hide().distinctUntilChanged()

    fun observeViewState(): Observable<FeedViewState> = viewState

    /**
     * Right becomes a Success with its value and Left a Failure with its error; the smart mapper
     * follows the same rule.
     */
    object FullViewResultMapper : Function<Either<Errors, FullViewETownResp>, Result<FullViewETownResp>> {
        override fun apply(either: Either<Errors, FullViewETownResp>): Result<FullViewETownResp> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so any throwable ends the stream with one Failure instead of an error
     * signal.
     */
    object FullViewErrorMapper : Function<Throwable, Result<FullViewETownResp>> {
        override fun apply(it: Throwable): Result<FullViewETownResp> {
            return Result.failure(it)
        }
    }

    object SmartResultMapper : Function<Either<Errors, SmartETownResp>, Result<SmartETownResp>> {
        override fun apply(either: Either<Errors, SmartETownResp>): Result<SmartETownResp> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    object SmartErrorMapper : Function<Throwable, Result<SmartETownResp>> {
        override fun apply(it: Throwable): Result<SmartETownResp> {
            return Result.failure(it)
        }
    }

    /**
     * Receives only errors that get past onErrorReturn, such as ones thrown inside the subscriber,
     * and prints them; FullViewErrorLogger does the same.
     */
    object SmartErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }

    object FullViewErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Emissions arrive as Result.empty() first, since the later startWith is prepended outermost,
     * then Result.loading(), then mapped server results; results other than Empty, Failure and
     * Success are ignored.
     */
    fun loadFullView(loadType: LoadType) {
        repository.loadFullViewETown()
                .compose(ResultFactory.create())
                .map(FullViewResultMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(FullViewErrorMapper)
                .`as`(AutoDispose.autoDisposable<Result<FullViewETownResp>>(this))
                .subscribe(Consumer<Result<FullViewETownResp>> {
                    when (it) {
                        is Result.Empty -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${FeedViewState::class.java}> not contain value.")
                            // Only an Init load shows the loading flag; Refresh and LoadMore keep
                            // it false while clearing earlier errors and events.
                            stateSubject.onNext(state.copy(isLoading = loadType == LoadType.Init, error = null, uiEvent = null))
                        }
                        is Result.Failure -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${FeedViewState::class.java}> not contain value.")
                            // Init reports the real cause, while Refresh and LoadMore replace it
                            // with the fixed RefreshError or LoadMoreError.
                            val error = when (loadType) {
                                LoadType.Init -> it.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            stateSubject.onNext(state.copy(isLoading = false, error = error, uiEvent = null))
                        }
                        is Result.Success -> {
                            // addFullViewItem emits its own state, so this branch pushes nothing
                            // itself.
                            addFullViewItem(it.data)
                        }
                        else -> Unit
                    }
                    Timber.d("requestFullViewETown() -> $it")
                }, FullViewErrorLogger)
    }

    /**
     * Sends newsCount as page for LoadMore and 0 otherwise, so after an Init that returned 10 news
     * a LoadMore asks with page 10; state handling mirrors loadFullView.
     */
    fun loadSmartFeed(loadType: LoadType) {
        val deviceId = DeviceInfo2.getUniqueId(BaseApplication.INSTANCE)
        repository.loadNewsFeed(
                columnId = "8813638959ab4dfaa78eb7c5f8add887",
                devId = deviceId,
                page = if (loadType == LoadType.LoadMore) newsCount else 0
        )
                .compose(ResultFactory.create())
                .map(SmartResultMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(SmartErrorMapper)
                .`as`(AutoDispose.autoDisposable<Result<SmartETownResp>>(this))
                .subscribe(Consumer<Result<SmartETownResp>> {
                    when (it) {
                        is Result.Empty -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${FeedViewState::class.java}> not contain value.")
                            stateSubject.onNext(state.copy(isLoading = loadType == LoadType.Init, error = null, uiEvent = null))
                        }
                        is Result.Failure -> {
                            val state = stateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${FeedViewState::class.java}> not contain value.")
                            val error = when (loadType) {
                                LoadType.Init -> it.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            stateSubject.onNext(state.copy(isLoading = false, error = error, uiEvent = null))
                        }
                        is Result.Success -> {
                            appendNews(loadType, it.data)
                        }
                        else -> Unit
                    }
                    Timber.d("requestNewsFeed() -> $it")
                }, SmartErrorLogger)
    }

    /**
     * Keeps the header in row 0 above a time label: an empty list becomes [1, 2]; if row 0 is
     * already type 1 only that row is replaced, keeping the old label; otherwise a label and then
     * the header are inserted at 0, giving [1, 2, earlier rows]. Ends by emitting ScrollToTop.
     */
    private fun addFullViewItem(resp: FullViewETownResp) {
        // The label is the current local time formatted with this pattern.
        val lastTi = SimpleDateFormat("今天  HH:mm", Locale.getDefault()).format(Date())
        val timeText = if (lastTi.isNotEmpty()) lastTi else "刚刚"
        if (items.isEmpty()) {
            items.add(FeedMultipleEntity(1, fullViewETownResp = resp))
            items.add(FeedMultipleEntity(2, label = timeText))
        } else {
            // replace the full-view header if it is already on top, otherwise put it and its time label on top
            if (items.first().type == 1) {
                items[0] = FeedMultipleEntity(1, fullViewETownResp = resp)
            } else {
                items.add(0, FeedMultipleEntity(2, label = timeText))
                items.add(0, FeedMultipleEntity(1, fullViewETownResp = resp))
            }
        }
        val state = stateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${FeedViewState::class.java}> not contain value.")
        stateSubject.onNext(state.copy(isLoading = false, error = null, uiEvent = FeedUiEvent.ScrollToTop))
    }

    /**
     * newsCount is the offset for the next LoadMore: LoadMore adds the page size, any other load
     * resets it, e.g. Init with 10 then LoadMore with 8 gives 18.
     */
    private fun appendNews(type: LoadType, resp: SmartETownResp) {
        if (type == LoadType.LoadMore) newsCount += resp.news.size
        else newsCount = resp.news.size
        // An empty page leaves items untouched and signals NoMoreData for LoadMore or ShowEmpty
        // otherwise.
        val event = if (resp.news.isEmpty()) {
            if (type == LoadType.LoadMore) FeedUiEvent.NoMoreData else FeedUiEvent.ShowEmpty
        } else {
            // Init and Refresh drop earlier greetings and news rows first; load-more appends a
            // greetings row and its news after existing rows.
            if (type != LoadType.LoadMore) items.removeAll { it.type == 3 || it.type == 4 }
            // Each non-empty page adds one greetings row before its news, so repeated LoadMore
            // calls leave several type-4 rows.
            items.add(FeedMultipleEntity(type = 4, greetings = resp.greetings))
            for (i in resp.news) {
                items.add(FeedMultipleEntity(type = 3, newsModel = i))
            }
            when (type) {
                LoadType.Init -> FeedUiEvent.ShowEmpty
                LoadType.Refresh -> FeedUiEvent.ShowEmpty
                LoadType.LoadMore -> FeedUiEvent.LoadMoreDone
            }
        }
        // Emitted after items change, so an observer reading items on this event sees the new
        // rows.
        val state = stateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${FeedViewState::class.java}> not contain value.")
        stateSubject.onNext(state.copy(isLoading = false, error = null, uiEvent = event))
    }
}
