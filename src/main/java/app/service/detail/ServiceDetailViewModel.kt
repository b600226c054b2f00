/*
 * Loads one service detail by id and publishes the screen's state as a stream of
 * ServiceDetailViewState. Each request's results become Result values that are folded into the
 * latest state held by a BehaviorSubject, which observers read through observeViewState. serviceId
 * must be set before requestServiceDetail2 is called, and the loaded entity is kept in
 * serviceDetail for the view to read once a Loaded event arrives.
 */
package app.service.detail

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceDetailEntity
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class ServiceDetailViewModel(
        private val repository: ServiceDetailRepository,
        private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    var serviceId: String? = null
    var serviceDetail: ServiceDetailEntity? = null

    /**
     * Starts at idle, so value is non-null at the first copy; the throws below fire only if the
     * subject holds no value.
     */
    private val mViewStateSubject: BehaviorSubject<ServiceDetailViewState> = BehaviorSubject.createDefault(ServiceDetailViewState.idle())
    
    fun observeViewState(): Observable<ServiceDetailViewState> {
        // hide keeps callers from emitting into the subject; distinctUntilChanged drops a state
        // equal, by data class equality, to the one before, and a new observer first receives the
        // latest state.
        return mViewStateSubject.hide().distinctUntilChanged()
    }

    fun requestServiceDetail2() {
        // A null or empty id starts no request and leaves the state unchanged.
        if (serviceId.isNullOrEmpty()) return
        repository.fetchDetail(serviceId!!)
                .compose(ResultFactory.create())
                .map(EitherToResultMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(ErrorToResultMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe({ result ->
                    when (result) {
                        is Result.Empty -> {
                            mViewStateSubject.value?.let {
                                // Empty marks a new request: loading on, old error and event
                                // cleared.
                                mViewStateSubject.onNext(it.copy(isLoading = true, error = null, uiEvent = null))
                            } ?: throw NullPointerException("BehaviorSubject<${ServiceDetailViewState::class.java}> not contain value.")
                        }
                        is Result.Success -> {
                            serviceDetail = result.data
                            mViewStateSubject.value?.let {
                                mViewStateSubject.onNext(it.copy(isLoading = false, error = null, uiEvent = DetailViewState.Loaded))
                            } ?: throw NullPointerException("BehaviorSubject<${ServiceDetailViewState::class.java}> not contain value.")
                        }
                        is Result.Failure -> {
                            mViewStateSubject.value?.let {
                                mViewStateSubject.onNext(it.copy(isLoading = false, error = result.error, uiEvent = null))
                            } ?: throw NullPointerException("BehaviorSubject<${ServiceDetailViewState::class.java}> not contain value.")
                        }
                    }
                    timber.log.Timber.d("requestServiceDetail() -> ${mViewStateSubject.value}")
                }, ErrorLogger
                )
    }

    object EitherToResultMapper : Function<arrow.core.Either<Errors, ServiceDetailEntity>, Result<ServiceDetailEntity?>> {
        override fun apply(either: arrow.core.Either<Errors, ServiceDetailEntity>): Result<ServiceDetailEntity?> {
            // c carries the loaded entity, b carries the error
            return when (either) {
                is arrow.core.Either.Right -> Result.success(either.b)
                is arrow.core.Either.Left -> Result.failure(either.a)
            }
        }
    }

    object ErrorToResultMapper : Function<Throwable, Result<ServiceDetailEntity?>> {
        override fun apply(it: Throwable): Result<ServiceDetailEntity?> = Result.failure(it)
    }

    object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) = e.printStackTrace()
    }
}
