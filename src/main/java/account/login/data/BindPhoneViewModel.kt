/*
 * Drives the phone-binding screen: each public action validates its input, runs a repository call
 * as an Rx stream of Result values, and folds each Result into a BindPhoneViewState pushed through
 * one BehaviorSubject. Validation failures and the login check publish a state at once and stop
 * before any request. The token field must be set before bindPhone or checkBindPhone run, and a
 * successful bindPhone stores the returned session id in SessionManager.clearedSession, which
 * checkBindPhone then reads. Every update sets all three state fields, so nothing from the old
 * state carries over.
 */
package account.login.data

import app.community.repo.PrefsStore2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.BindPhoneResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.blankj.utilcode.util.RegexUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class BindPhoneViewModel(
    private val repository: LoginRepository,
    private val schedulerProvider: SchedulerProvider,
    private val prefRepository: PrefsStore2,
) : ScopedLifecycleViewModel() {

    /**
     * Login token; null or empty makes bindPhone and checkBindPhone publish NotLoginError and
     * return without a request.
     */
    var token: String? = null


    /**
     * Seeded with idle(), so currentViewState always finds a value and late subscribers get the
     * latest state at once.
     */
    private val viewStateSubject: BehaviorSubject<BindPhoneViewState> = BehaviorSubject
        .createDefault(BindPhoneViewState.idle())

    /**
     * hide() exposes the stream without letting observers cast it back and push states.
     */
    val viewState: Observable<BindPhoneViewState>
        get() = viewStateSubject.hide()

    /**
     * Epoch milliseconds of the last successful verification-code request, written by
     * fetchVerifyCode.
     */
    val lastSendTime: Long
        get() = prefRepository.lastSendSmsTime

    // Current state of the subject; it always holds one since it starts with idle().
    private fun currentViewState(): BindPhoneViewState = viewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${BindPhoneViewState::class.java}> not contain value.")


    /**
     * Null or blank code publishes FailedEvent with loading and error cleared; any other string
     * passes, with no format check.
     */
    private fun validateCode(code: String?): Boolean {
        if (code.isNullOrBlank()) {
            val oldViewState = currentViewState()
            viewStateSubject.onNext(
                oldViewState.copy(isLoading = false, error = null, uiEvent = LoginEvent.FailedEvent)
            )
            return false
        }

        return true
    }


    /**
     * A blank phone emits IdleEvent, and a phone that RegexUtils.isMobileSimple rejects emits LoadingEvent. Both cases
     * clear loading and error.
     */
    private fun validatePhone(phone: String?): Boolean {
        if (phone.isNullOrBlank()) {
            val oldViewState = currentViewState()
            viewStateSubject.onNext(
                oldViewState.copy(isLoading = false, error = null, uiEvent = LoginEvent.IdleEvent)
            )
            return false
        } else if (!RegexUtils.isMobileSimple(phone)) {
            val oldViewState = currentViewState()
            viewStateSubject.onNext(
                oldViewState.copy(isLoading = false, error = null, uiEvent = LoginEvent.LoadingEvent)
            )
            return false
        }

        return true
    }

    /**
     * Publishes NotLoginError with no UI event when token is null or empty; the return value
     * re-reads token, so it matches what was published.
     */
    private fun isNotLoggedIn(): Boolean {
        if (token.isNullOrEmpty()) {
            val oldViewState = currentViewState()
            viewStateSubject.onNext(
                oldViewState.copy(isLoading = false, error = Errors.NotLoginError, uiEvent = null)
            )
        }
        return token.isNullOrEmpty()
    }


    /**
     * Checks run in the order login, phone, code and stop at the first failure, so at most one
     * validation state is published; a blank phone with a blank code yields only IdleEvent.
     */
    fun bindPhone(phone: String?, code: String?) {
        if (isNotLoggedIn()) {
            return
        }

        if (!validatePhone(phone) || !validateCode(code)) {
            return
        }

        // The validation above guarantees token, phone and code are non-null here. Each startWith
        // prepends, so the stream emits Empty first, then the loading result, then the mapped
        // response. onErrorReturn turns a stream error into one failure result and ends the
        // stream. AutoDispose ties the subscription to this view model's scope.
        repository.actionBind(token!!, phone!!, code!!)
            .compose(ResultFactory.create())
            .map(BindPhoneResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(BindPhoneErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(
                object : Consumer<Result<BindPhoneResp>> {
                    override fun accept(result: Result<BindPhoneResp>?) {
                        // Empty is the first emission and marks the request as in flight.
                        if (result is Result.Empty) {
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(oldViewState.copy(isLoading = true, error = null, uiEvent = null))
                        } else if (result is Result.Failure) {
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(
                                oldViewState.copy(
                                    isLoading = false, error = result.error, uiEvent = null
                                )
                            )
                        } else if (result is Result.Success) {
                            val oldViewState = currentViewState()

                            // Stores the returned session id in the shared SessionManager session
                            // that checkBindPhone reads.
                            val clearedSession = SessionManager.clearedSession
                            clearedSession.sessionId = result.data.sessionId
                            viewStateSubject.onNext(
                                oldViewState.copy(
                                    isLoading = false, error = null, uiEvent = LoginEvent.StartedEvent
                                )
                            )
                        }
                    }
                }, BindPhoneErrorLogger
            )
    }


    /**
     * Needs a non-null SessionManager.clearedSession.sessionId; otherwise the !! below throws
     * before anything subscribes.
     */
    fun checkBindPhone() {
        if (isNotLoggedIn()) {
            return
        }

        // No ResultFactory step: the mapper's input type means repository.checkBindPhone itself
        // emits Either values. Unlike the other two calls, subscribe gets no error consumer.
        repository.checkBindPhone(SessionManager.clearedSession.sessionId!!)
            .map(LoginStateResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(LoginStateErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(
                object : Consumer<Result<LoginStateResp>> {
                    override fun accept(result: Result<LoginStateResp>?) {
                        // Unlike the other actions, the first emission does not set loading; it
                        // publishes ClearedEvent.
                        if (result is Result.Empty) {
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(
                                oldViewState.copy(
                                    isLoading = false, error = null, uiEvent = LoginEvent.ClearedEvent
                                )
                            )
                        } else if (result is Result.Failure) {
                            var newViewState: BindPhoneViewState
                            val oldViewState = currentViewState()
                            // Only LoginInvalidError is shown as an error; any other failure
                            // becomes RefreshedEvent with the error cleared.
                            newViewState =
                                if (result.error is Errors.LoginInvalidError) oldViewState.copy(
                                    isLoading = false, error = result.error, uiEvent = null
                                )
                                else oldViewState.copy(
                                    isLoading = false, error = null, uiEvent = LoginEvent.RefreshedEvent
                                )
                            viewStateSubject.onNext(newViewState)
                        } else if (result is Result.Success) {
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(
                                oldViewState.copy(
                                    isLoading = false, error = null, uiEvent = LoginEvent.RetriedEvent
                                )
                            )
                        }
                    }
                })
    }


    /**
     * Needs no token, unlike the other actions; only the phone is validated.
     */
    fun fetchVerifyCode(phone: String?) {
        if (!validatePhone(phone)) {
            return
        }

        repository.fetchVerifyCode(phone!!)
            .compose(ResultFactory.create())
            .map(VerifyCodeResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(VerifyCodeErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(
                object : Consumer<Result<String>> {
                    override fun accept(result: Result<String>?) {
                        if (result is Result.Empty) {
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(oldViewState.copy(isLoading = true, error = null, uiEvent = null))
                        } else if (result is Result.Failure) {
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(
                                oldViewState.copy(
                                    isLoading = false, error = result.error, uiEvent = null
                                )
                            )
                        } else if (result is Result.Success) {
                            // Recorded only on success, before the state update, and read back
                            // through lastSendTime.
                            prefRepository.lastSendSmsTime = System.currentTimeMillis()
                            val oldViewState = currentViewState()
                            viewStateSubject.onNext(
                                oldViewState.copy(
                                    isLoading = false, error = null, uiEvent = LoginEvent.CompletedEvent
                                )
                            )
                        }
                    }
                }, VerifyCodeErrorLogger
            )
    }
}
