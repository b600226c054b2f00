/*
 * Drives login screens. Each call starts a repository stream, turns its Either or thrown error
 * into a Result, and folds that into one BehaviorSubject of MineViewState that observers read
 * through getViewState. Every handler copies the latest state, sets showTips, error and event, and
 * pushes the copy, so a later call's emissions overwrite earlier ones. Session side effects happen
 * in the handlers: an Errors failure in the state check logs out, and a third-party login with a
 * linked account stores the session id.
 */
package app.injector.mine

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ThirdPartyLoginReq
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

// Current value of the subject; fails when it holds none.
private inline fun <reified T> BehaviorSubject<T>.getValueOrThrow(): T =
    value ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")

class LoginViewModel(
    private val repository: LoginRepository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    // Created with the idle state, so getValueOrThrow finds a value from the start; each handler
    // reads it, copies it and pushes it back.
    private val viewStateSubject: BehaviorSubject<MineViewState> = BehaviorSubject.createDefault(MineViewState.idle())

    // hide keeps callers from pushing into the subject. distinctUntilChanged skips a state equal
    // to the one before it.
    fun getViewState(): Observable<MineViewState> = viewStateSubject.hide().distinctUntilChanged()

    // Emissions come in this order: Empty, then Loading, then the mapped results, because the last
    // startWith is prepended in front of the first. onErrorReturn sits after both, so a thrown
    // error ends the stream as a Result.failure holding the Throwable rather than reaching
    // subscribe as an error. showTips stays in the state while loading, then moves into the event
    // while the state's flag drops to false.
    fun checkLoginState(sessionId: String, showTips: Boolean = true) {
        repository.checkLoginState(sessionId)
            .map(LoginStateResultMapper.instance)
            .startWith(Result.loading<LoginStateResp>())
            .startWith(Result.empty())
            .onErrorReturn(LoginStateErrorMapper.instance)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe {
                // Empty falls to else and leaves the state unchanged.
                when (it) {
                    is Result.Loading -> viewStateSubject.getValueOrThrow().copy(showTips = showTips, error = null, event = null).run {
                        viewStateSubject.onNext(this)
                    }
                    is Result.Failure -> viewStateSubject.getValueOrThrow().copy(showTips = false, error = null, event = LoginEvent.FetchUserError(showTips)).run {
                        // A failure mapped from the response logs the session out before the
                        // state is published; a network error keeps the session.
                        if (it.error is Errors) {
                            SessionManager.getInstance().logout()
                        }
                        viewStateSubject.onNext(this)
                    }
                    is Result.Success -> viewStateSubject.getValueOrThrow().copy(showTips = false, error = null, event = LoginEvent.FetchUserSuccess(showTips)).run {
                        viewStateSubject.onNext(this)
                    }
                    else -> {}
                }
            }
    }

    // Builds the request from the four nullable values and runs the same Empty, Loading, result
    // sequence as checkLoginState. Loading always sets showTips to true, and a Failure puts its
    // error, whether an Errors value or a Throwable, into the state with no event.
    fun thirdPartyLogin(thirdPartyName: String?, thirdPartyId: String?, thirdPartyToken: String?, deviceId: String?) {
        ThirdPartyLoginReq(
            thirdPartyName, thirdPartyId, thirdPartyToken, deviceId
        ).run {
            repository.thirdPartyLogin(this)
            .map(ThirdPartyResultMapper.instance)
            .startWith(Result.loading<ThirdPartyLoginResp>())
            .startWith(Result.empty())
            .onErrorReturn(ThirdPartyErrorMapper.instance)
        }.run {
            // Inside this run the receiver is the Flowable, so the view model must be named with a
            // label to act as the AutoDispose scope; the subscription is disposed when that scope
            // ends.
            `as`(AutoDispose.autoDisposable(this@LoginViewModel))
        }.subscribe {
            when (it) {
                is Result.Loading -> viewStateSubject.getValueOrThrow().copy(showTips = true, error = null, event = null).run {
                    viewStateSubject.onNext(this)
                }
                is Result.Failure -> viewStateSubject.getValueOrThrow().copy(showTips = false, error = it.error, event = null).run {
                    viewStateSubject.onNext(this)
                }
                is Result.Success -> {
                    with(it.data) {
                        // A null or empty associatedAccount, for example "", yields
                        // ThirdPartyNewLogin and leaves the session manager untouched. Otherwise
                        // the session id is stored before ThirdPartyOldLogin is built.
                        when (associatedAccount.isNullOrEmpty()) {
                            true -> LoginEvent.ThirdPartyNewLogin(sessionId)
                            else -> {
                                SessionManager.getInstance().setSessionId(sessionId)
                                LoginEvent.ThirdPartyOldLogin(sessionId)
                            }
                        }
                    }.run {
                        viewStateSubject.getValueOrThrow().copy(showTips = false, error = null, event = this).run {
                            viewStateSubject.onNext(this)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    // Maps Right to Result.success of its value and Left to Result.failure of its Errors. This is
    // what lets the Failure branch tell a response error from a thrown one. The private
    // constructor leaves the shared instance as the only one.
    class LoginStateResultMapper private constructor() : Function<Either<Errors, LoginStateResp>, Result<LoginStateResp>> {
        companion object {
            val instance = LoginStateResultMapper()
        }

        override fun apply(either: Either<Errors, LoginStateResp>): Result<LoginStateResp> =
            when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
    }

    // Used by onErrorReturn: any Throwable from upstream becomes a Result.failure, so for example
    // a network error ends the stream as a failure that does not log out.
    class LoginStateErrorMapper private constructor() : Function<Throwable, Result<LoginStateResp>> {
        companion object {
            val instance = LoginStateErrorMapper()
        }

        override fun apply(it: Throwable): Result<LoginStateResp> = Result.failure(it)
    }

    // The same Right/Left split as LoginStateResultMapper, for the third-party login response.
    class ThirdPartyResultMapper private constructor() : Function<Either<Errors, ThirdPartyLoginResp>, Result<ThirdPartyLoginResp>> {
        companion object {
            val instance = ThirdPartyResultMapper()
        }

        override fun apply(either: Either<Errors, ThirdPartyLoginResp>): Result<ThirdPartyLoginResp> =
            when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
    }

    // Wraps any thrown Throwable as a failure for the third-party login stream.
    class ThirdPartyErrorMapper private constructor() : Function<Throwable, Result<ThirdPartyLoginResp>> {
        companion object {
            val instance = ThirdPartyErrorMapper()
        }

        override fun apply(it: Throwable): Result<ThirdPartyLoginResp> = Result.failure(it)
    }
}
