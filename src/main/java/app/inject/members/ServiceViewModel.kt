/*
 * Loads service categories for the current session and publishes each stage as a ServiceViewState
 * through a BehaviorSubject seeded with idle. loadCategories runs the repository stream and turns
 * it into Result values. For each Result it copies the latest state with new loading, error and
 * uiEvent fields. On success, buildItems rebuilds categoryItems before the NoEvent state is
 * pushed, so the list the fragment reads is already filled when that state arrives.
 */
package app.inject.members

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.service.provider.ServiceMultipleEntity
import app.session.SessionManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceCategoryEntity
import arrow.core.Either
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * ServiceFragment [ScopedLifecycleViewModel].
 */
class ServiceViewModel(private val repository: ServiceRepository,
                       private val schedulerProvider: SchedulerProvider) : ScopedLifecycleViewModel() {
    /**
     * Holds the latest state; because it starts with idle, value is non-null for the copy calls
     * below, and new observers get the current state at once.
     */
    private val mViewStateSubject: io.reactivex.subjects.BehaviorSubject<ServiceViewState> = io.reactivex.subjects.BehaviorSubject.createDefault(ServiceViewState.idle())

    val categoryItems = arrayListOf<ServiceMultipleEntity>()

    /**
     * hide() exposes the subject as a plain Observable so subscribers cannot push states into it.
     */
    fun observeViewState(): Observable<ServiceViewState> {
        return mViewStateSubject.hide()
    }

    fun loadCategories() {
        // A missing session id is passed on as an empty string rather than stopping the load.
        val sessionId = SessionManager.loadAuthData().sessionId.orEmpty()

        timber.log.Timber.d("requestChannelCategory()")

        // The second startWith is emitted first, so the stream opens with Empty and then Loading.
        // onErrorReturn sits after them, so a thrown error becomes a Failure and ends the stream.
        // Each call subscribes anew, and the subscription is disposed with this ViewModel's scope.
        repository.loadAllServices(sessionId)
                .compose(ResultFactory.create())
                .map(ServiceEitherToStateMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(ServiceErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                    // Only Empty, Success and Failure update the state; any other Result leaves it
                    // as it is.
                    when (it) {
                        is Result.Empty -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ServiceViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(
                                    state.copy(
                                            isLoading = true,
                                            error = null,
                                            uiEvent = null
                                    )
                            )
                        }

                        is Result.Success -> {
                            // 构建数据列表数据
                            buildItems(it.data)

                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ServiceViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(
                                    state.copy(
                                            isLoading = false,
                                            error = null,
                                            uiEvent = ServiceUiEvent.NoEvent
                                    )
                            )

                        }

                        is Result.Failure -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${ServiceViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(
                                    state.copy(
                                            isLoading = false,
                                            error = it.error,
                                            uiEvent = null
                                    )
                            )
                        }
                    }
                }
    }

    /**
     * Clears and rebuilds categoryItems, and categories with an empty serviceColumnPos add
     * nothing. For categories [A, top, B] the list becomes type 3 (top), 1 (A), 2 (A), 1 (B), 2
     * (B). With two top categories the later one ends up first, since each is inserted at index 0.
     */
    private fun buildItems(list: List<ServiceCategoryEntity>) {
        categoryItems.clear()

        list.forEach { category ->
            timber.log.Timber.d("id = ${category.id}, name = ${category.name}, nav = ${category.nav}, sort = ${category.sort}")

            // The "top" category goes first; every other one gets a header item followed by its content item
            if (category.serviceColumnPos.isNotEmpty()) {
                if (category.name == "top") {
                    categoryItems.add(0, ServiceMultipleEntity(3, null, category.serviceColumnPos))
                } else {
                    categoryItems.add(ServiceMultipleEntity(1, category.name))
                    categoryItems.add(ServiceMultipleEntity(2, null, category.serviceColumnPos))
                }
            }
        }
    }

    /**
     * Map [b] to [Result].
     */
    object ServiceEitherToStateMapper : Function<Either<Errors, List<ServiceCategoryEntity>>, Result<List<ServiceCategoryEntity>>> {
        override fun apply(either: Either<Errors, List<ServiceCategoryEntity>>): Result<List<ServiceCategoryEntity>> {
            // Either.Right becomes a success and Either.Left a failure.
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    /**
     * Map [Throwable] to a failed [Result].
     */
    object ServiceErrorMapper : Function<Throwable, Result<List<ServiceCategoryEntity>>> {
        /**
         * Turns any upstream Throwable into a Failure, so the subscriber sees an error state
         * instead of an onError.
         */
        override fun apply(it: Throwable): Result<List<ServiceCategoryEntity>> {
            return Result.failure(it)
        }
    }
}
