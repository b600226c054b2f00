package com.altetia.bj.etown.ui.main.splash

import android.content.Context
import android.content.Intent
import app.community.repo.PrefsStore2
import app.injector.splash.DEFAULT_DELAY
import app.injector.splash.SplashUiEvent
import app.injector.splash.SplashViewModel
import app.injector.splash.SplashViewState
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.main.welcome.WelcomeActivity
import com.github.valnotec.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * 启动页：加载功能开关、开屏广告和登录状态，首次启动先进入引导页，之后进入主页。
 */
class SplashActivity : BaseActivity<SplashViewState>() {

    @Inject
    lateinit var prefsStore: PrefsStore2

    @Inject
    lateinit var viewModel: SplashViewModel

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.activity_splash

    private var adLoaded = false

    private var loginChecked = false

    private var opened = false

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        }
    }

    override fun binds() {
        super.binds()
        viewModel.viewState
            .observeOn(schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { render(it) }
    }

    override fun processLogic() {
        super.processLogic()
        if (!prefsStore.hasShowedWelcome) {
            WelcomeActivity.launch(this)
            return
        }
        viewModel.loadCoupleConfig()
        viewModel.loadBannerAd()
        viewModel.checkLoginState()
    }

    override fun render(state: SplashViewState) {
        when (val event = state.uiEvent) {
            is SplashUiEvent.CoupleConfigLoadSuccess -> SessionManager.getInstance().coupleSwitchConfig = event.config
            is SplashUiEvent.LoadAdResult -> adLoaded = true
            is SplashUiEvent.NavigateHome, is SplashUiEvent.ShowLoginPrompt -> loginChecked = true
            else -> Unit
        }
        if (state.error is Errors.LoginInvalidError) {
            SessionManager.getInstance().logout()
        }
        if (state.error != null) {
            loginChecked = true
        }
        if (adLoaded && loginChecked && !opened) {
            openMain(viewModel.bannerAd)
        }
    }

    private fun openMain(ad: BannerAdEntity?) {
        opened = true
        Observable.timer(DEFAULT_DELAY, TimeUnit.MILLISECONDS, schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                MainActivity.start(this, ad)
                finish()
            }
    }
}
