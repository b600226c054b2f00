/*
 * Drives the splash screen by running independent repository requests and folding each result into
 * one shared BehaviorSubject of SplashViewState. Every handler reads the latest state through
 * currentViewState, copies it with new loading, error and uiEvent fields, and pushes it back, so
 * the latest push wins and each event replaces the one before it. Screens observe viewState, which
 * hides the subject and drops consecutive equal states. Subscriptions are bound to this view model
 * through AutoDispose, so their callbacks stop once its scope ends.
 */
package app.injector.splash

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.model.resp.BannerAdResp
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Splash 页面 ViewModel，处理夫妻模式开关配置加载。
 */
class SplashViewModel(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Holds the first ad of the last successful banner response, or null if that response had no
     * items. A failed request leaves it unchanged.
     */
    var bannerAd: BannerAdEntity? = null

    /**
     * The subject starts from SplashViewState.idle(), so it holds a value from creation and new
     * observers get the latest state at once.
     */
    private val viewStateSubject = BehaviorSubject.createDefault<SplashViewState>(
        SplashViewState.idle()
    )

    /**
     * hide() stops observers from casting back to the subject and pushing states.
     * distinctUntilChanged compares the data class by its fields, so pushing idle while the state
     * is already idle emits nothing.
     */
    val viewState: Observable<SplashViewState>
        get() = viewStateSubject
            .hide()
            .distinctUntilChanged()

    /**
     * 请求夫妻模式开关配置。
     * 成功后会在 [viewState] 中通过 [SplashUiEvent.CoupleConfigLoadSuccess] 发出。
     */
    fun loadCoupleConfig() {
        // Each startWith prepends, so observers get Empty first, then loading, then the mapped
        // Right or Left result. onErrorReturn sits after them, so a stream error becomes one
        // Failure item and does not end the subscription with an error.
        repository.fetchCoupleSwitchConfig()
            .map { either ->
                when (either) {
                    is arrow.core.Either.Right -> Result.success(either.b)
                    is arrow.core.Either.Left -> Result.failure(either.a)
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> viewStateSubject.onNext(hideLoading())
                    is Result.Failure -> viewStateSubject.onNext(hideLoading())
                    is Result.Success -> viewStateSubject.onNext(
                        hideLoading().copy(
                            uiEvent = SplashUiEvent.CoupleConfigLoadSuccess(result.data)
                        )
                    )
                }
            }
    }

    /**
     * 加载广告信息
     */
    fun loadBannerAd()  {
        // A full Observer is used so the error path also reports an ad result. onSubscribe and
        // onComplete do nothing.
        repository.getBannerAds(1)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : Observer<BannerAdResp> {

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(value: BannerAdResp) {
                    // An empty data list gives null and a non-empty one gives its first ad; for
                    // example, two ads give the first.
                    bannerAd = if (value.data.isNotEmpty()) {
                        value.data.firstOrNull()
                    } else null
                    viewStateSubject.onNext(hideLoading().copy(uiEvent = SplashUiEvent.LoadAdResult(bannerAd)))
                }

                override fun onError(e: Throwable) {
                    // A failure emits LoadAdResult(null), the same event as an empty list, while
                    // bannerAd keeps its earlier value.
                    viewStateSubject.onNext(hideLoading().copy(uiEvent = SplashUiEvent.LoadAdResult(null)))
                }

                override fun onComplete() {}
            })
    }

    /**
     * Maps the login result onto the state: Empty sends ShowLoading and Success sends
     * NavigateHome. A Failure becomes NotLoginError when there is no session id, LoginInvalidError
     * when that is the error returned, or ShowLoginPrompt otherwise.
     */
    fun checkLoginState() {
        val sessionId = SessionManager.getInstance().getSessionId()
        // A missing session id is sent as an empty string. The Failure branch below checks the
        // original sessionId to tell this case apart.
        repository.login(sessionId ?: "")
            .map { either ->
                when (either) {
                    is arrow.core.Either.Right -> Result.success(either.b)
                    is arrow.core.Either.Left -> Result.failure(either.a)
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> {
                        viewStateSubject.onNext(
                            currentViewState().copy(
                                isLoading = false,
                                error = null,
                                uiEvent = SplashUiEvent.ShowLoading,
                            )
                        )
                    }

                    is Result.Failure -> {
                        // For example, a sessionId of null or "" gives error NotLoginError with no
                        // event, whatever error the login call returned.
                        if (sessionId.isNullOrEmpty()) {
                            viewStateSubject.onNext(
                                currentViewState().copy(
                                    isLoading = false,
                                    error = Errors.NotLoginError,
                                    uiEvent = null,
                                )
                            )
                        } else {
                            val error = result.error
                            if (error is Errors.LoginInvalidError) {
                                viewStateSubject.onNext(
                                    currentViewState().copy(
                                        isLoading = false,
                                        error = result.error,
                                        uiEvent = null,
                                    )
                                )
                            } else {
                                // Any other failure with a session id, including an exception
                                // caught by onErrorReturn, shows a login prompt and sets no error.
                                viewStateSubject.onNext(
                                    currentViewState().copy(
                                        isLoading = false,
                                        error = null,
                                        uiEvent = SplashUiEvent.ShowLoginPrompt,
                                    )
                                )
                            }

                        }
                    }

                    is Result.Success -> {
                        viewStateSubject.onNext(
                            currentViewState().copy(
                                isLoading = false,
                                error = null,
                                uiEvent = SplashUiEvent.NavigateHome,
                            )
                        )
                    }
                }
            }
    }

    // The subject is created with a default value, so an empty one is an error.
    private fun currentViewState(): SplashViewState {
        return viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${SplashViewState::class.java}> not contain value.")
    }

    /**
     * Loading, error and event are cleared together, so a new event never carries an earlier error
     * along.
     */
    private fun hideLoading(): SplashViewState {
        return currentViewState().copy(
            isLoading = false, error = null, uiEvent = null
        )
    }

}
