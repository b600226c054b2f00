/*
 * Drives a login screen by turning repository requests into a stream of LoginViewState values.
 * There are four actions: password login, login-state check, verification-code fetch and
 * third-party login. Each one subscribes to a repository stream, puts two marker items ahead of it
 * and maps the payload, or any stream error, into a Result. Its subscriber then copies the current
 * state held in one BehaviorSubject, with new loading, error and event fields. The view reads that
 * subject only through getViewState, and the phone and password checks push an event instead of
 * calling the repository when input fails.
 */
package app.injector.service

import app.community.repo.PrefsStore2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.scheduler.Transformers
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ThirdPartyLoginReq
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import arrow.core.Either
import com.blankj.utilcode.util.RegexUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class LoginViewModel(
  private val repository: LoginRepository,
  private val schedulerProvider: SchedulerProvider,
  private val prefRepository: PrefsStore2
) : ScopedLifecycleViewModel() {

  /**
   * Holds the single current state shared by every action. Starting from idle() means value is
   * non-null until the subject terminates, and the null checks below raise an exception in that
   * case. Each update reads this value and pushes a copy of it.
   */
  private val viewStateSubject: BehaviorSubject<LoginViewState> =
    BehaviorSubject.createDefault(LoginViewState.idle())

  /**
   * Read through to the preference on each access. fetchVerifyCode writes it only on a successful
   * send, so it holds the millisecond timestamp of the last success.
   */
  val lastSendTime get() = prefRepository.lastSendSmsTime

  /**
   * hide() keeps callers from casting back to the subject and pushing states themselves.
   * LoginViewState is a data class, so distinctUntilChanged compares field values: two consecutive
   * copies with equal isLoading, error and uiEvent reach the view once.
   */
  fun getViewState(): Observable<LoginViewState> = viewStateSubject.hide().distinctUntilChanged()


  fun login(phone: String?, password: String?) {
    // Each check pushes its own event and returns false, so a null, blank or ill-formed phone, or
    // a blank password, never reaches the repository.
    if (!checkPhoneValid(phone)) return
    if (!checkPasswordEntered(password)) return
    // The !! cannot throw here, because both checks return true only for non-null, non-blank
    // values; the smart cast does not carry across those calls. The later startWith is emitted
    // first, so the subscriber sees Empty, then the loading() item, then the mapped response.
    // onErrorReturn sits after map, so it also catches exceptions from the mapper and turns any
    // stream error into an error Result. autoDisposable ties the subscription to this view model's
    // scope.
    repository.actionLogin(phone!!, password!!)
      .compose(Transformers.requestTransformer())
      .map(StringEitherMapper)
      .startWith(Result.loading())
      .startWith(Result.empty())
      .onErrorReturn(StringErrorMapper)
      .autoDisposable(this)
      .subscribe({ result ->
        when (result) {
          is Result.Empty -> {
            // An exception thrown inside this onNext lambda disposes the subscription and is
            // handed to PrintStackTraceConsumer.
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            // Empty marks the start of a request: loading goes on, and any error or event left
            // from an earlier result is cleared.
            viewStateSubject.onNext(
              viewState.copy(
                isLoading = true,
                error = null,
                uiEvent = null
              )
            )
          }
          is Result.Success -> {
            // The String emitted by the repository reaches the view inside LoginSuccess.
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState.copy(
                isLoading = false,
                error = null,
                uiEvent = LoginState.LoginSuccess(result.data)
              )
            )
          }
          is Result.Failure -> {
            // Either the Left error or the Throwable caught by onErrorReturn is exposed as error,
            // with no event.
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState.copy(
                isLoading = false,
                error = result.error,
                uiEvent = null
              )
            )
          }
            else -> {}
        }
      }, PrintStackTraceConsumer)
  }

  /**
   * Takes the session id as given, with no local validation, and applies no request transformer
   * before mapping.
   */
  fun checkLoginState(sessionId: String) {
    repository.checkLoginState(sessionId)
      .map(LoginStateEitherMapper)
      .startWith(Result.loading())
      .startWith(Result.empty())
      .onErrorReturn(LoginStateErrorMapper)
      .autoDisposable(this)
      .subscribe { result ->
        when (result) {
          is Result.Empty -> {
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(isLoading = true, error = null, uiEvent = null)
            )
          }
          is Result.Success -> {
            // Every successful response yields the same event; the LoginStateResp itself is never
            // read.
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(
                  isLoading = false,
                  error = null,
                  uiEvent = LoginState.ErrorState
                )
            )
          }
          is Result.Failure -> {
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            // Only Errors.LoginInvalidError is surfaced as error. Any other failure, including a
            // Throwable caught by onErrorReturn, clears error and is reported as TimeoutState.
            val state = result.error
            if (state is Errors.LoginInvalidError) {
              viewStateSubject.onNext(
                viewState
                  .copy(
                    isLoading = false,
                    error = result.error,
                    uiEvent = null
                  )
              )
            } else {
              viewStateSubject.onNext(
                viewState
                  .copy(
                    isLoading = false,
                    error = null,
                    uiEvent = LoginState.TimeoutState
                  )
              )
            }
          }
            else -> {}
        }
      }
  }

  /**
   * Only the phone is validated here; no password is involved.
   */
  fun fetchVerifyCode(phone: String?) {
    if (!checkPhoneValid(phone)) return
    repository.fetchVerifyCode(phone!!)
      .compose(Transformers.requestTransformer())
      .map(VerifyCodeEitherMapper)
      .startWith(Result.loading())
      .startWith(Result.empty())
      .onErrorReturn(VerifyCodeErrorMapper)
      .autoDisposable(this)
      .subscribe({ result ->
        when (result) {
          is Result.Empty -> {
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(isLoading = true, error = null, uiEvent = null)
            )
          }
          is Result.Success -> {
            // Recorded before the state is pushed, so a view reacting to this event already reads
            // the new lastSendTime.
            prefRepository.lastSendSmsTime = System.currentTimeMillis()
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(
                  isLoading = false,
                  error = null,
                  uiEvent = LoginState.FailureState
                )
            )
          }
          is Result.Failure -> {
            // The send time is left unchanged on failure, so lastSendTime still reflects the
            // previous successful send.
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(isLoading = false, error = result.error, uiEvent = null)
            )
          }
            else -> {}
        }
      }, VerifyCodeErrorConsumer)
  }

  /**
   * All four arguments go into ThirdPartyLoginReq unchecked and may be null.
   */
  fun thirdPartyLogin(
    platformId: String?,
    thirdAccountId: String?,
    token: String?,
    expiredTime: String?
  ) {
    repository.thirdPartyLogin(
      ThirdPartyLoginReq(platformId, thirdAccountId, token, expiredTime)
    )
      .map(ThirdPartyLoginEitherMapper)
      .startWith(Result.loading())
      .startWith(Result.empty())
      .onErrorReturn(ThirdPartyLoginErrorMapper)
      .autoDisposable(this)
      .subscribe { result ->
        when (result) {
          is Result.Empty -> {
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(isLoading = true, error = null, uiEvent = null)
            )
          }
          is Result.Success -> {
            // A null or empty associatedAccount, for example "", yields ThirdPartLoginNew and
            // leaves SessionManager untouched. Any non-empty value first stores the session id in
            // the SessionManager instance, then yields ThirdPartLoginOld carrying the same id.
            val loginState: LoginState = if (result.data.associatedAccount.isNullOrEmpty()) {
              LoginState.ThirdPartLoginNew(result.data.sessionId)
            } else {
              SessionManager.getInstance().sessionId = result.data.sessionId
              LoginState.ThirdPartLoginOld(result.data.sessionId)
            }
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(
                  isLoading = false,
                  error = null,
                  uiEvent = loginState
                )
            )
          }
          is Result.Failure -> {
            val viewState = viewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
            viewStateSubject.onNext(
              viewState
                .copy(isLoading = false, error = result.error, uiEvent = null)
            )
          }
            else -> {}
        }
      }
  }


  /**
   * Returns false only after pushing an event, so callers just return. A missing number and one
   * that fails the pattern push different events; a phone of only spaces counts as missing.
   */
  private fun checkPhoneValid(phone: String?): Boolean {
    if (phone.isNullOrBlank()) {
      val viewState = viewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
      viewStateSubject.onNext(
        viewState
          .copy(isLoading = false, error = null, uiEvent = LoginState.IdleState)
      )
      return false
    }

    // A non-blank phone must also pass RegexUtils.isMobileSimple before any request is made.
    if (!RegexUtils.isMobileSimple(phone)) {
      val viewState = viewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
      viewStateSubject.onNext(
        viewState
          .copy(isLoading = false, error = null, uiEvent = LoginState.LoadingState)
      )
      return false
    }

    return true
  }

  /**
   * Only checks that something other than whitespace was entered; there is no length or format
   * rule.
   */
  private fun checkPasswordEntered(password: String?): Boolean {
    if (password.isNullOrBlank()) {
      val viewState = viewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${LoginViewState::class.java}> not contain value.")
      viewStateSubject.onNext(
        viewState
          .copy(isLoading = false, error = null, uiEvent = LoginState.CancelledState)
      )
      return false
    }
    return true
  }

  /**
   * Error handler for login. Because onErrorReturn absorbs stream errors, it receives only
   * exceptions thrown inside the onNext lambda.
   */
  object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) = e.printStackTrace()
  }

  /**
   * Either.Left becomes an error Result and Either.Right a success, each carrying its value.
   */
  object StringEitherMapper : Function<Either<Errors, String>, Result<String>> {
    override fun apply(either: Either<Errors, String>): Result<String> {
      return when (either) {
        is Either.Left -> Result.error(either.a)
        is Either.Right -> Result.success(either.b)
      }
    }
  }

  /**
   * Lets onErrorReturn turn any Throwable into an error Result that carries it.
   */
  object StringErrorMapper : Function<Throwable, Result<String>> {
    override fun apply(it: Throwable): Result<String> = Result.error(it)
  }

  /**
   * Same Left/Right split as StringEitherMapper, applied to the login-state response.
   */
  object LoginStateEitherMapper : Function<Either<Errors, LoginStateResp>, Result<LoginStateResp>> {
    override fun apply(either: Either<Errors, LoginStateResp>): Result<LoginStateResp> {
      return when (either) {
        is Either.Left -> Result.error(either.a)
        is Either.Right -> Result.success(either.b)
      }
    }
  }

  /**
   * Turns a Throwable into an error Result, which the Failure branch of checkLoginState routes to
   * TimeoutState.
   */
  object LoginStateErrorMapper : Function<Throwable, Result<LoginStateResp>> {
    override fun apply(it: Throwable): Result<LoginStateResp> = Result.error(it)
  }

  /**
   * Same Left/Right split, applied to the verification-code response.
   */
  object VerifyCodeEitherMapper : Function<Either<Errors, String>, Result<String>> {
    override fun apply(either: Either<Errors, String>): Result<String> = when (either) {
      is Either.Left -> Result.error(either.a)
      is Either.Right -> Result.success(either.b)
    }
  }

  object VerifyCodeErrorMapper : Function<Throwable, Result<String>> {
    override fun apply(it: Throwable): Result<String> = Result.error(it)
  }

  /**
   * Behaves like PrintStackTraceConsumer and serves as fetchVerifyCode's error handler.
   */
  object VerifyCodeErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) = e.printStackTrace()
  }

  /**
   * Same Left/Right split, applied to the third-party login response; a Right feeds the
   * associatedAccount check.
   */
  object ThirdPartyLoginEitherMapper :
    Function<Either<Errors, ThirdPartyLoginResp>, Result<ThirdPartyLoginResp>> {
    override fun apply(either: Either<Errors, ThirdPartyLoginResp>): Result<ThirdPartyLoginResp> {
      return when (either) {
        is Either.Left -> Result.error(either.a)
        is Either.Right -> Result.success(either.b)
      }
    }
  }

  /**
   * Turns a Throwable into an error Result for the third-party login stream.
   */
  object ThirdPartyLoginErrorMapper : Function<Throwable, Result<ThirdPartyLoginResp>> {
    override fun apply(it: Throwable): Result<ThirdPartyLoginResp> = Result.error(it)
  }
}
