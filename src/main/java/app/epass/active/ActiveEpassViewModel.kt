/*
 * Runs an identity check and publishes its progress as an immutable view state. submitRealName
 * starts a remote validation for the current session. It turns each reply or stream error into a
 * Result and applies that result to a copy of the latest state held in a BehaviorSubject.
 * Observers read the subject through viewState, and AutoDispose ties the subscription to this view
 * model's scope.
 */
package app.epass.active

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class ActiveEpassViewModel(
        private val repository: IdentityRepository,
        private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Starts idle, so value is never null before the first request and a new observer gets a state
     * at once.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(ActiveEpassViewState.idle())

    fun viewState(): Observable<ActiveEpassViewState> {
        // hide stops callers from pushing states. distinctUntilChanged compares by data class
        // equality, so a copy identical to the current state emits nothing.
        return viewStateSubject.hide().distinctUntilChanged()
    }

    fun submitRealName(realName: String, idCard: String) {
        val sessionId = SessionManager.instance().sessionId
        // With no session id, no request is made and the state stays as it was.
        sessionId?.let {
            // Each startWith goes in front of the items already queued, so Empty arrives first,
            // then loading, then the mapped replies. onErrorReturn comes after them, so a failed
            // request ends as a Failure result instead of reaching subscribe, which has no error
            // handler.
            repository.validateIdentity(idCard, realName, sessionId)
                    .map(EitherToResultMapper.instance)
                    .startWith(Result.loading())
                    .startWith(Result.empty())
                    .onErrorReturn(ErrorToResultMapper.instance)
                    .`as`(AutoDispose.autoDisposable<Result<Any>>(this))
                    .subscribe {
                        // Each result updates the current state, which the subject always holds
                        when (it) {
                            is Result.Empty -> {
                                val state = viewStateSubject.value ?: throw NullPointerException(
                                        "BehaviorSubject<${ActiveEpassViewState::class.java}> not contain value.")
                                // Marks loading and clears any earlier error or Verified, so a
                                // repeat submit shows no stale outcome.
                                val newState = state.copy(isLoading = true, error = null, uiEvent = null)
                                viewStateSubject.onNext(newState)
                            }
                            is Result.Failure -> {
                                val state = viewStateSubject.value ?: throw NullPointerException(
                                        "BehaviorSubject<${ActiveEpassViewState::class.java}> not contain value.")
                                val newState = state.copy(isLoading = false, error = it.error, uiEvent = null)
                                viewStateSubject.onNext(newState)
                            }
                            is Result.Success -> {
                                val state = viewStateSubject.value ?: throw NullPointerException(
                                        "BehaviorSubject<${ActiveEpassViewState::class.java}> not contain value.")
                                // Verified stays in the state until the next submit's Empty clears
                                // it, and the subject replays it to new observers.
                                val newState = state.copy(isLoading = false, error = null, uiEvent = EpassUiEvent.Verified)
                                viewStateSubject.onNext(newState)
                            }
                            else -> {}
                        }
                    }
        }

    }

    companion object {
        /**
         * Converts the repository's Either into the Result type that the subscriber matches on.
         */
        private class EitherToResultMapper : Function<Either<Errors, Any>, Result<Any>> {
            override fun apply(either: Either<Errors, Any>): Result<Any> {
                // Anything not matching Either.Right becomes a failure carrying its error.
                return when (either) {
                    is Either.Right -> Result.success(either.b)
                    is Either.Left -> Result.failure(either.a)
                }
            }

            companion object {
                val instance by lazy { EitherToResultMapper() }
            }
        }
    }

    /**
     * Wraps any Throwable raised by the stream as a failure result.
     */
    private class ErrorToResultMapper : Function<Throwable, Result<Any>> {
        override fun apply(it: Throwable): Result<Any> {
            return Result.failure(it)
        }

        companion object {
            val instance by lazy { ErrorToResultMapper() }
        }
    }
}
