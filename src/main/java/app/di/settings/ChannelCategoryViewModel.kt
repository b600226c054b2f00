/*
 * Loads the channel categories and publishes screen state as a stream. loadChannels wraps the
 * repository result in Result, puts Empty and Loading ahead of it, and turns stream errors into a
 * failure. Each result is then folded into a copy of the latest state held in a BehaviorSubject.
 * The response itself lives in categoryResp, not in the state: Success stores it and emits
 * IdleEvent, and the fragment then reads it. selectedTab is written by the fragment.
 */
package app.di.settings

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import arrow.core.Either
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class ChannelCategoryViewModel(
    private val repository: ChannelRepository,
    private val schedulerProvider: SchedulerProvider
) :
    ScopedLifecycleViewModel() {
    /**
     * Seeded with the empty state, so value is non-null from the start and the null checks below
     * cannot fail while the subject holds a value.
     */
    private val stateSubject: BehaviorSubject<CategoryViewState> = BehaviorSubject.createDefault(CategoryViewState.empty())

    var categoryResp: ChannelCategoryResp? = null
        private set

    var selectedTab: Int = 0

    /**
     * hide() stops callers from pushing states into the subject.
     */
    fun stateStream(): Observable<CategoryViewState> = stateSubject.hide()

    fun loadChannels() {
        // The later startWith is prepended first, so items arrive as Empty, then Loading, then the
        // mapped result. Each call opens a new subscription tied to this view model's scope.
        repository
            .loadChannels(SessionManager.instance().sessionId)
            .compose(ResultFactory.create())
            .map(EitherToStateMapper)
            .startWith(Result.loading<ChannelCategoryResp>())
            .startWith(Result.empty<ChannelCategoryResp>())
            .onErrorReturn(ErrorToStateMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> {
                        // Empty turns on loading and clears any earlier error and event. Results
                        // other than Empty, Failure and Success reach the else branch and change
                        // nothing.
                        val current = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${CategoryViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            current
                                .copy(isLoading = true, error = null, uiEvent = null)
                        )
                    }
                    is Result.Failure -> {
                        val current = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${CategoryViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            current
                                .copy(isLoading = false, error = result.error, uiEvent = null)
                        )
                    }
                    is Result.Success -> {
                        val current = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${CategoryViewState::class.java}> not contain value.")
                        // categoryResp is assigned before onNext, so render sees the new data when
                        // it handles IdleEvent.
                        categoryResp = result.data
                        stateSubject.onNext(
                            current
                                .copy(isLoading = false, error = null, uiEvent = CategoryUiEvent.IdleEvent)
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Right becomes a success carrying the response, and Left becomes an error carrying the Errors
     * value.
     */
    private object EitherToStateMapper :
        Function<Either<Errors, ChannelCategoryResp>, Result<ChannelCategoryResp>> {
        override fun apply(either: Either<Errors, ChannelCategoryResp>): Result<ChannelCategoryResp> =
            when (either) {
                is Either.Right -> Result.success<ChannelCategoryResp>(either.b)
                is Either.Left -> Result.error<ChannelCategoryResp>(either.a)
            }
    }

    /**
     * A stream error becomes a single failure result, after which the stream completes.
     */
    private object ErrorToStateMapper : Function<Throwable, Result<ChannelCategoryResp>> {
        override fun apply(t: Throwable): Result<ChannelCategoryResp> = Result.error(t)
    }
}
