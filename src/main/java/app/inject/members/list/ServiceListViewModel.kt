/*
 * Loads service items that match a search keyword and publishes the loading progress as a stream
 * of view states. The keyword must be set before loadServiceList is called. Each repository result
 * becomes an Either, then a Result, and the subscriber folds each Result into a copy of the state
 * held in a BehaviorSubject. Observers read that subject through observeViewState. Matched items
 * are copied into serviceItems before the Loaded event is emitted, so a view reacting to that
 * event finds the list already filled.
 */
package app.inject.members.list

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceItemEntity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class ServiceListViewModel(
    private val repository: ServiceListRepository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Seeded with idle(), so value is never null for the subscriber's copy calls, and a new
     * observer gets the current state straight away.
     */
    private val viewStateSubject: BehaviorSubject<ServiceListViewState> =
        BehaviorSubject.createDefault(ServiceListViewState.idle())

    /**
     * Replaced in full on each Success; it is not part of the view state, so observers read it
     * after the Loaded event.
     */
    val serviceItems = ArrayList<ServiceItemEntity>()

    /**
     * A null or empty keyword makes loadServiceList return without a request.
     */
    var keyword: String? = null

    /**
     * hide() keeps callers from casting back to the subject. distinctUntilChanged uses data-class
     * equality, so re-emitting an identical copy reaches no observer.
     */
    fun observeViewState(): Observable<ServiceListViewState> = viewStateSubject.hide().distinctUntilChanged()

    fun loadServiceList() {

        if (keyword.isNullOrEmpty()) return

        // Because startWith prepends, the later call runs first: the stream emits empty, then
        // loading, then the mapped repository results; the empty result falls to the else branch
        // and changes nothing.
        repository
            .loadServiceList(keyword!!)
            .compose(ResultFactory.create())
            .map(EitherToResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ErrorToResultMapper)
            .autoDisposable(this)
            .subscribe({ result: Result<List<ServiceItemEntity>> ->
                when (result) {
                    is Result.Loading -> {
                        // Kept as a guard; the default seed means this throw is not reached.
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ServiceListViewState::class.java}> not contain value.")
                        // Clearing uiEvent stops an earlier Loaded event from being carried into
                        // the loading state.
                        viewStateSubject.onNext(state.copy(isLoading = true, error = null, uiEvent = null))
                    }
                    is Result.Failure -> {
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ServiceListViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(state.copy(isLoading = false, error = result.error, uiEvent = null))
                    }
                    is Result.Success -> {
                        // Clear-then-add replaces the previous search's items rather than
                        // appending to them.
                        serviceItems.clear()
                        serviceItems.addAll(result.data)
                        val state = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${ServiceListViewState::class.java}> not contain value.")
                        viewStateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = ServiceListUiEvent.Loaded
                            )
                        )
                    }
                    else -> {
                    }
                }.also { timber.log.Timber.d("requestServiceList() -> ${viewStateSubject.value}") }
            }, ErrorPrinter)
    }

    /**
     * Maps the two subtypes matched below to Success or Failure, passing on the value each carries.
     */
    object EitherToResultMapper : Function<arrow.core.Either<out Errors, out List<ServiceItemEntity>>, Result<List<ServiceItemEntity>>> {
        /**
         * The when needs no else branch, because Right and Left are the only subclasses of Either.
         */
        override fun apply(either: arrow.core.Either<out Errors, out List<ServiceItemEntity>>): Result<List<ServiceItemEntity>> {
            return when (either) {
                is arrow.core.Either.Right -> Result.success(either.b)
                is arrow.core.Either.Left -> Result.failure(either.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so it wraps any Throwable without inspecting it.
     */
    object ErrorToResultMapper : Function<Throwable, Result<List<ServiceItemEntity>>> {
        override fun apply(it: Throwable): Result<List<ServiceItemEntity>> = Result.failure(it)
    }

    /**
     * Upstream errors are already turned into Failure, so this is reached mainly when the
     * subscriber lambda itself throws.
     */
    object ErrorPrinter : Consumer<Throwable> {
        override fun accept(e: Throwable) = e.printStackTrace()
    }

}
