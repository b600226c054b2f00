/*
 * Runs a profile update and turns its results into view states held in a BehaviorSubject, which
 * screens observe through viewState. A missing session id ends the call at once with a login
 * error. Otherwise the result stream emits Empty, then Loading, then Success or Failure, and each
 * one becomes a new state.
 */
package app.di.detail

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class ProfileViewModel(
    private val repository: ProfileRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Set from outside before updateProfile; null or empty means no image is uploaded.
     */
    var imagePath: String? = null

    /**
     * Replays the latest state to each new observer, starting from idle.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(ProfileViewState.idle())

    /**
     * States are data classes, so an equal state is not emitted twice in a row.
     */
    val viewState: Observable<ProfileViewState>
        get() = mViewStateSubject.hide().distinctUntilChanged()

    // The subject is created with a default, so a missing value is treated as a programming error.
    private fun currentViewState(): ProfileViewState =
        mViewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${ProfileViewState::class.java}> not contain value.")

    /**
     * Right becomes a success carrying the server message, and Left becomes a failure carrying the
     * error.
     */
    private object ResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(it: Either<Errors, String>): Result<String> {
            return when (it) {
                is Either.Right -> Result.success(it.b)
                is Either.Left -> Result.failure(it.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so a thrown error ends the stream as a Failure.
     */
    private object ErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable): Result<String> = Result.failure(it)
    }

    fun updateProfile(name: String, remarks: String) {

        val sessionId = SessionManager.getInstance().sessionId

        // Both null and "" count as logged out.
        if (sessionId.isNullOrEmpty()) {
            mViewStateSubject.onNext(
                currentViewState().copy(isLoading = false, error = Errors.LoginInvalidError, uiEvent = null)
            )
            return
        }

        // The later startWith is prepended first, so Empty comes before Loading; onErrorReturn
        // sits after both, so an error at any stage becomes a Failure.
        repository.updateUserProfile(sessionId, imagePath, remarks, name)
            .compose(ResultFactory.create())
            .map(ResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // Empty alone switches on loading; Loading falls into the else branch and changes
                // nothing.
                when (it) {
                    is Result.Empty -> {
                        mViewStateSubject.onNext(
                            currentViewState().copy(isLoading = true, error = null, uiEvent = null)
                        )
                    }

                    is Result.Success -> {
                        // Empty has already cleared uiEvent, so a repeated identical success
                        // message still differs from the state before it and gets through
                        // distinctUntilChanged.
                        mViewStateSubject.onNext(
                            currentViewState().copy(
                                isLoading = false, error = null, uiEvent = ProfileViewEvent.ProfileUpdateSuccess(it.data)
                            )
                        )
                    }

                    is Result.Failure -> {
                        mViewStateSubject.onNext(
                            currentViewState().copy(isLoading = false, error = it.error, uiEvent = null)
                        )
                    }

                    else -> {}
                }
            }

    }

}
