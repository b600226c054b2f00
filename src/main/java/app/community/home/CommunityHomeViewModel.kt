/*
 * Loads the community list from the repository and publishes screen state through a subject that
 * always holds the latest state. Calling refresh starts a load whose Results are each merged into
 * a copy of the current state. A success replaces the public communities list before emitting the
 * state that carries ListReplacedEvent, so observers reacting to that event read the new list. The
 * subscription is bound to this view model's scope through autoDisposable.
 */
package app.community.home

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import com.uber.autodispose.AutoDispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.CommunityEntity
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class CommunityHomeViewModel(
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Seeded with idle state, so value is non-null from construction on, and each branch below can
     * copy the latest state.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(UserHomeViewState.idle())

    /**
     * hide() hands out a read-only Observable, so outside code cannot push states into the
     * subject.
     */
    val viewStates: Observable<UserHomeViewState>
        get() = mViewStateSubject.hide()

    var keyword: String? = null
    var cursor: String? = null
    var pageToken: String? = null

    /**
     * Mutated only by a successful load, which clears it and then adds the new data, so results
     * from separate loads are never merged.
     */
    val communities: ArrayList<CommunityEntity> = arrayListOf()

    fun refresh() {
        loadCommunities()
    }

    private fun loadCommunities() {
        // The two startWith calls prepend in reverse order, so the stream emits Result.empty
        // first, then Result.loading, then the mapped repository result. onErrorReturn comes after
        // map, so a stream error also ends as a Failure.
        contentRepo.getCommunities()
            .compose(ResultFactory.create())
            .map(EitherToResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ErrorToResultMapper)
            .`as`(autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> mViewStateSubject.apply {
                        (value ?: throw NullPointerException(
                            "BehaviorSubject<${UserHomeViewState::class.java}> not contain value."
                        )).run {
                            // Only the Empty branch sets isLoading, and it clears any previous
                            // error and event.
                            mViewStateSubject.onNext(copy(isLoading = true, error = null, uiEvent = null))
                        }
                    }
                    is Result.Failure -> mViewStateSubject.apply {
                        (value ?: throw NullPointerException(
                            "BehaviorSubject<${UserHomeViewState::class.java}> not contain value."
                        )).run {
                            // Keeps the current list untouched and exposes the error for display.
                            mViewStateSubject.onNext(copy(isLoading = false, error = result.error, uiEvent = null))
                        }
                    }
                    is Result.Success -> mViewStateSubject.apply {
                        (value ?: throw NullPointerException(
                            "BehaviorSubject<${UserHomeViewState::class.java}> not contain value."
                        )).run {
                            // The list is filled before onNext so it is current when observers see
                            // ListReplacedEvent.
                            communities.clear()
                            communities.addAll(result.data)
                            mViewStateSubject.onNext(
                                copy(
                                    isLoading = false,
                                    error = null,
                                    uiEvent = UiEvent.ListReplacedEvent
                                )
                            )
                        }
                    }
                }
            }
    }

    /**
     * Right becomes a success carrying the list, and Left becomes a failure carrying the Errors
     * value.
     */
    private object EitherToResultMapper :
        Function<Either<Errors, List<CommunityEntity>>, Result<List<CommunityEntity>>> {
        override fun apply(either: Either<Errors, List<CommunityEntity>>): Result<List<CommunityEntity>> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    /**
     * Turns any Throwable into a failure value, so subscribers receive a state instead of an error
     * signal.
     */
    private object ErrorToResultMapper :
        Function<Throwable, Result<List<CommunityEntity>>> {
        override fun apply(throwable: Throwable): Result<List<CommunityEntity>> {
            return Result.failure(throwable)
        }
    }
}
