/*
 * Runs one feedback submission and publishes each step as a FeedbackViewState. The fragment
 * subscribes to observeViewState and calls submitFeedback; each step copies the subject's latest
 * state with new isLoading, error and uiEvent values. Input problems are reported at once without
 * a network call. Otherwise the repository stream is converted to Result values and folded into
 * loading, failure or success states.
 */
package app.feedback

import arrow.core.Either
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import com.uber.autodispose.AutoDispose
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.Errors
import app.session.SessionManager
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class FeedbackViewModel(
    private val repository: FeedbackRepository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Starts with the idle state, so new subscribers and every copy below have a value.
     */
    private val viewStateSubject: BehaviorSubject<FeedbackViewState> = BehaviorSubject.createDefault(FeedbackViewState.idle())
    fun observeViewState(): Observable<FeedbackViewState> {
        // hide keeps callers from pushing states; distinctUntilChanged skips a state equal to the
        // last one.
        return viewStateSubject.hide().distinctUntilChanged()
    }
    fun submitFeedback(content: String? = null, mail: String? = null, phone: String? = null, type: Int) {

        val sessionId = SessionManager.session().sessionId
        // The session is checked before the content, so a missing session wins even when the
        // content is also empty.
        val inputError = if (sessionId.isNullOrEmpty()) {
            Errors.LoginInvalidError
        } else if (content.isNullOrEmpty()) {
            Errors.EmptyInputError("请描述您的问题")
        } else null

        if (inputError != null) {
            viewStateSubject.onNext(
                (viewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${FeedbackViewState::class.java}> not contain value.")).copy(
                    isLoading = false,
                    error = inputError,
                    uiEvent = null
                )
            )

        } else {
            // Maps the tag index to the server type; for example 1 gives suggest, and any index
            // outside 0 to 2 gives other.
            val pro_type = when(type){
                0-> "bug"
                1-> "suggest"
                2-> "content"
                else-> "other"
            }
            // startWith prepends, so Empty is emitted first, then Loading, then the response; a
            // stream error becomes a failure Result, and the subscription is disposed with this
            // view model's scope.
            repository.submit(SessionManager.session().sessionId!!, content!!, mail, phone, pro_type)
                .compose(ResultFactory.create())
                .map(EitherToResultMapper)
                .startWith(Result.loading<String>())
                .startWith(Result.empty<String>())
                .onErrorReturn(ErrorToResultMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe {
                // Empty switches the spinner on; Loading and any Result kind not listed fall to
                // the else branch and change nothing.
                when (it) {
                    is Result.Empty -> viewStateSubject.onNext(
                        (viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${FeedbackViewState::class.java}> not contain value.")).copy(
                            isLoading = true,
                            error = null,
                            uiEvent = null
                        )
                    )
                    is Result.Failure -> {
                        viewStateSubject.onNext(
                            (viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${FeedbackViewState::class.java}> not contain value.")).copy(
                                isLoading = false,
                                error = it.error,
                                uiEvent = null
                            )
                        )
                    }
                    is Result.Success -> {
                        viewStateSubject.onNext(
                            (viewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${FeedbackViewState::class.java}> not contain value.")).copy(
                                isLoading = false,
                                error = null,
                                uiEvent = SubmitStatus.Success
                            )
                        )
                    }
                    else -> {}
                }
            }

        }
    }

    /**
     * Right carries the payload to success, and Left carries the Errors value to failure.
     */
    object EitherToResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>) :Result<String>{
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    object ErrorToResultMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable) :Result<String>{
            return Result.failure(it)
        }
    }
}
