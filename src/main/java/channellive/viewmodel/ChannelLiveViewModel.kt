/*
 * Loads a channel's living, appointments and lookBack lists from WelcomeRepository and publishes
 * progress as ChannelLiveViewState through a BehaviorSubject. bind must set channelId before
 * requestList does anything. Each request maps the repository's Either into a Result stream, emits
 * Empty then Loading ahead of the response, and routes Success into dispatchResponse.
 * dispatchResponse rebuilds or extends the shared items list and then emits a uiEvent. The UI is
 * expected to read items after receiving that event.
 */
package channellive.viewmodel

import app.welcome.data.WelcomeRepository
import app.channel.live.ui.ChannelLiveUiEvent
import app.channel.live.ui.ChannelLiveViewState
import app.channel.live.provider.LiveMultipleEntity
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import timber.log.Timber

class ChannelLiveViewModel(
    private val repository: WelcomeRepository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {
    /**
     * Seeded with idle(), so value is never null in the checks below.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(ChannelLiveViewState.idle())
    val items = arrayListOf<LiveMultipleEntity>()
    var channelId: String? = null
        private set
    /**
     * Offset sent with the next LoadMore. For example, an initial load with 20 lookBack entries
     * sets it to 20, a LoadMore returning 10 raises it to 30, and the next LoadMore then asks from
     * offset 30.
     */
    private var lookBackCount = 0

    // item types: odd = section header, even = section list (living, appointments, look-back)
    private fun dispatchResponse(type: LoadType, data: ChannelLiveResp) {
        // Init and Refresh rebuild the list from scratch, while LoadMore only appends lookBack
        // data.
        if (type != LoadType.LoadMore) {
            items.clear()
        }

        if (type != LoadType.LoadMore) {
            Timber.d("data.living -> ${data.living?.size}")
            data.living.also {
                if (it != null && it.isNotEmpty()) {
                    items.add(LiveMultipleEntity(1))
                    items.add(LiveMultipleEntity(2, it))
                }
            }

            Timber.d("data.appointments -> ${data.appointments?.size}")
            data.appointments.also {
                if (it != null && it.isNotEmpty()) {
                    items.add(LiveMultipleEntity(3))
                    items.add(LiveMultipleEntity(4, it))
                }
            }
        }

        Timber.d("data.lookBack -> ${data.lookBack?.size}")
        data.lookBack.also {
            if (it != null && it.isNotEmpty()) {
                // On LoadMore no header is added, so a further type-6 section follows the existing
                // ones.
                if (type != LoadType.LoadMore) {
                    items.add(LiveMultipleEntity(5))
                }
                items.add(LiveMultipleEntity(6, it))
                if (type == LoadType.LoadMore) {
                    lookBackCount += it.size
                } else {
                    lookBackCount = it.size
                }
            }
        }

        val uiEvent = when (type) {
            // Only Init reports EmptyData when no section was added, whereas Refresh reports
            // Refreshed even if empty.
            LoadType.Init -> if (items.isNullOrEmpty()) ChannelLiveUiEvent.EmptyData else ChannelLiveUiEvent.Refreshed
            LoadType.Refresh -> ChannelLiveUiEvent.Refreshed
            // An empty LoadMore page leaves lookBackCount unchanged and signals NoMoreData.
            LoadType.LoadMore -> if (data.lookBack.isNullOrEmpty()) {
                ChannelLiveUiEvent.NoMoreData
            } else {
                ChannelLiveUiEvent.LoadedMore
            }
        }
        val state = viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ChannelLiveViewState::class.java}> not contain value.")
        viewStateSubject.onNext(state.copy(loading = false, error = null, uiEvent = uiEvent))
    }

    /** 绑定数据 */
    fun bind(channelId: String?) {
        this@ChannelLiveViewModel.channelId = channelId
    }

    /** 提供数据流 */
    fun observeViewState(): Observable<ChannelLiveViewState> {
        // hide() stops callers from pushing states, and consecutive equal states are skipped.
        return viewStateSubject.hide().distinctUntilChanged()
    }

    /**
     * 请求频道[channelId]的直播、回看
     *
     * @param loadType [LoadType]
     */
    fun requestList(loadType: LoadType) {
        // Without a prior bind, the request is silently dropped.
        if (channelId == null) {
            return
        }
        // Only LoadMore pages from the accumulated lookBack count, and other load types restart at
        // 0.
        repository.fetchChannelLive(channelId!!, if (loadType == LoadType.LoadMore) lookBackCount else 0)
            .compose(ResultFactory.create())
            .map(EitherResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ErrorResultMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({ result: Result<ChannelLiveResp> ->
                when (result) {
                    is Result.Empty -> {
                        // The first emission (Empty) shows the loading flag only for Init and
                        // clears any previous error and event.
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ChannelLiveViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(state.copy(
                            loading = loadType == LoadType.Init,
                            error = null, uiEvent = null))
                    }
                    is Result.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ChannelLiveViewState::class.java}> not contain value.")
                        // Init keeps the original error for display, while Refresh and LoadMore
                        // use generic errors so existing content can remain.
                        val error = when (loadType) {
                            LoadType.Init -> result.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.onNext(state.copy(
                            loading = false, error = error, uiEvent = null))
                    }
                    is Result.Success -> dispatchResponse(loadType, result.data)
                }
                Timber.d("requestNewsList() -> ${viewStateSubject.value}")
            }, ErrorLogger)
    }

    //<editor-fold desc="results">
    private object ErrorLogger : Consumer<Throwable> {
        /**
         * Errors reaching the subscriber are only printed, and the state is not updated.
         */
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * Right becomes a success carrying the response, and Left becomes a failure carrying its
     * Errors value.
     */
    private object EitherResultMapper : Function<Either<Errors, ChannelLiveResp>, Result<ChannelLiveResp>> {
        override fun apply(either: Either<Errors, ChannelLiveResp>): Result<ChannelLiveResp> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    private object ErrorResultMapper : Function<Throwable, Result<ChannelLiveResp>> {
        override fun apply(error: Throwable): Result<ChannelLiveResp> {
            return Result.failure(error)
        }
    }
    //</editor-fold>
}
