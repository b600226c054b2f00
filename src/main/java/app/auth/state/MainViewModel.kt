/*
 * Holds the main screen's state in a BehaviorSubject seeded with MainViewState.idle() and exposes
 * it as viewState. Each public method starts a repository request and reacts by pushing a copy of
 * the current state with new isLoading, error and uiEvent values. checkForUpdate compares the
 * remote version string part by part against a fixed local version and emits an update event only
 * when the comparison sets its flag. loadEncryptedUserId and checkLoginStatus turn their
 * repository stream into Result items through the nested mapper objects, prepend an Empty and a
 * loading item, and map each item to a MainResult event. Every subscription is tied to this view
 * model's scope through AutoDispose.
 */
package app.auth.state

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.CheckUpdateResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class MainViewModel(
    val repository: CommunityRepository2,
    val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {
    /**
     * Seeded with idle() so value is non-null from the start, and the null checks below throw only
     * if that stops holding. Every update copies the latest value, so fields not named in a copy
     * carry over unchanged.
     */
    private val stateSubject: BehaviorSubject<MainViewState> = BehaviorSubject.createDefault(
        MainViewState.idle()
    )

    /**
     * hide() keeps callers from pushing states, and distinctUntilChanged drops a state equal to
     * the previous one. For example, two calls in a row that both produce EncryptedNone("not
     * login") reach subscribers only once.
     */
    val viewState: Observable<MainViewState>
        get() = stateSubject.hide().distinctUntilChanged()


    /**
     * Fetches version info and publishes ShowUpdateDialog when the comparison sets needUpdate. A
     * Left value, a stream error or a version that does not set the flag leaves the state
     * untouched.
     */
    fun checkForUpdate() {
        repository.let {
            it.checkUpdate()
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe(object : Observer<arrow.core.Either<Errors, CheckUpdateResp>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: arrow.core.Either<Errors, CheckUpdateResp>) {
                        when(t) {
                            is arrow.core.Either.Right -> {
                                val resp = t.b
                                // Local version parts as strings, here ["2","6","3"], compared
                                // index by index with the remote parts below.
                                val list = "2.6.3".split(".")
                                val remoteList = resp.version.split(".")
                                var needUpdate = false
                                // compare the remote version with the local one part by part
                                try {
                                    // The labelled run block lets return@loop end the whole scan,
                                    // while return@forEachIndexed only skips the current part,
                                    // like continue.
                                    run loop@{
                                        remoteList.forEachIndexed { index, s ->
                                            if (index >= list.size) {
                                                return@forEachIndexed
                                            }
                                            // A non-numeric part throws NumberFormatException,
                                            // which is caught below, so needUpdate keeps whatever
                                            // value it had reached.
                                            val remote = Integer.parseInt(s)
                                            val local = Integer.parseInt(list[index])
                                            timber.log.Timber.d("compareVersion -> [${index}] -> remote = [$remote], local = [${local}]]")
                                            // A higher part sets the flag and the scan goes on,
                                            // while a lower part stops the scan without clearing
                                            // it. Traces: "2.7.0" sets it at index 1 (7>6), then
                                            // stops at 0<3, giving true. "2.5.9" stops at 5<6,
                                            // giving false. "2.6.3" has only equal parts, giving
                                            // false.
                                            if (remote > local) {
                                                needUpdate = true
                                            } else if (remote < local) {
                                                return@loop
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    timber.log.Timber.e(e)
                                }
                                timber.log.Timber.d("compareVersion -> needUpdate = [${needUpdate}]")
                                if (needUpdate) {
                                    // The update event replaces any earlier uiEvent and clears the
                                    // loading and error fields.
                                    val state = stateSubject.value
                                        ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                                    stateSubject.onNext(
                                        state.copy(
                                            isLoading = false,
                                            error = null,
                                            uiEvent = MainResult.ShowUpdateDialog(
                                                resp
                                            )
                                        )
                                    )
                                }
                            }
                            is arrow.core.Either.Left -> {
                                val error = t.a
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
        }
    }

    /**
     * Publishes EncryptedNone when no user id is in the session or an encrypted id is already
     * stored. Otherwise it fetches the user summary and publishes Cleared, then EncryptedSuccess
     * with the returned String or EncryptedError.
     */
    fun loadEncryptedUserId() {
        val userId: String? = SessionManager.getInstance().userInfo?.id
        // A null or empty id counts as not logged in and ends the call without a request.
        if (userId.isNullOrEmpty()) {
            val state = stateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
            stateSubject.onNext(
                state.copy(
                    isLoading = false,
                    error = null,
                    uiEvent = MainResult.EncryptedNone("not login")
                )
            )
            return
        }
        val eid = SessionManager.getInstance().encryptedUserId
        // A stored non-empty value short-circuits the request, and its content goes into the
        // EncryptedNone message.
        if (!eid.isNullOrEmpty() && eid.isNotEmpty()) {
            val state = stateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
            stateSubject.onNext(
                state.copy(
                    isLoading = false,
                    error = null,
                    uiEvent = MainResult.EncryptedNone("already exist encryptedUserId -> ${SessionManager.getInstance().encryptedUserId}")
                )
            )
            return
        }
        // startWith prepends, so the last call runs first: subscribers see Empty, then loading,
        // then the mapped result. onErrorReturn comes after both, so an upstream error becomes a
        // Failure item instead of an onError reaching the lambda, which has no error handler.
        repository.getUserSummary(userId)
            .map(EncryptedResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ThrowableToResultMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when {
                    // Empty always arrives first and resets uiEvent to Cleared before the
                    // request's outcome.
                    it is Result.Empty -> {
                        val state = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = MainResult.Cleared
                            )
                        )
                    }
                    // A Failure comes from a Left value or from a caught upstream Throwable, and
                    // its localizedMessage becomes the event text.
                    it is Result.Failure -> {
                        val state = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = MainResult.EncryptedError(it.error.localizedMessage)
                            )
                        )
                    }
                    it is Result.Success -> {
                        val state = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = MainResult.EncryptedSuccess(it.data)
                            )
                        )
                    }
                }
            }
    }

    /**
     * Logs in with sessionId and publishes FetchUserSuccess or FetchUserError carrying showTips.
     * showTips also decides whether isLoading is raised while the request runs.
     */
    fun checkLoginStatus(sessionId: String, showTips: Boolean = true) {
        repository.login(
            sessionId
        )
            .map(LoginStateResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(LoginStateErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                when {
                    // Empty arrives first and clears any pending uiEvent. When showTips is false,
                    // the request runs without raising isLoading.
                    it is Result.Empty -> {
                        val state = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            state.copy(
                                isLoading = showTips,
                                error = null,
                                uiEvent = null
                            )
                        )
                    }
                    it is Result.Failure -> {
                        val state = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        // A failure mapped from the response logs the session out before the
                        // error event is emitted, so observers already see the logged-out session.
                        if (it.error is Errors) {
                            SessionManager.getInstance().logout()
                        }
                        stateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = MainResult.FetchUserError(showTips)
                            )
                        )
                    }
                    // Success leaves the session as it is and only reports the outcome with the
                    // caller's showTips.
                    it is Result.Success -> {
                        val state = stateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${MainViewState::class.java}> not contain value.")
                        stateSubject.onNext(
                            state.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = MainResult.FetchUserSuccess(showTips)
                            )
                        )
                    }
                }
            }
    }


    /**
     * Stateless singletons, reused by every call. The Either.Right case becomes success, and the
     * Either.Left case becomes failure carrying its value.
     */
    object EncryptedResultMapper :
        Function<arrow.core.Either<Errors, String>, Result<String>> {
        override fun apply(t: arrow.core.Either<Errors, String>): Result<String> {
            return when(t) {
                is arrow.core.Either.Right -> {
                    Result.success(t.b)
                }
                is arrow.core.Either.Left -> {
                    Result.failure(t.a)
                }
            }
        }

    }

    /**
     * Used with onErrorReturn: a Throwable from upstream becomes one Failure item, and the stream
     * then completes instead of erroring.
     */
    object ThrowableToResultMapper: Function<Throwable, Result<String>> {
        override fun apply(t: Throwable): Result<String> {
            return Result.failure(t)
        }

    }

    /**
     * Same Right-to-success and Left-to-failure mapping as EncryptedResultMapper, applied to the
     * login response.
     */
    object LoginStateResultMapper:
        Function<arrow.core.Either<Errors, LoginStateResp>, Result<LoginStateResp>> {
        override fun apply(t: arrow.core.Either<Errors, LoginStateResp>): Result<LoginStateResp> {
            return when(t) {
                is arrow.core.Either.Right -> {
                    Result.success(t.b)
                }
                is arrow.core.Either.Left -> {
                    Result.failure(t.a)
                }
            }
        }

    }

    /**
     * Login counterpart of ThrowableToResultMapper. The Failure built here holds the raw
     * Throwable, and the Failure branch above logs out only when that value is an Errors.
     */
    object LoginStateErrorMapper: Function<Throwable, Result<LoginStateResp>> {
        override fun apply(t: Throwable): Result<LoginStateResp> {
            return Result.failure(t)
        }

    }
}
