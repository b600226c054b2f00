/*
 * Decides when the splash screen hands over to the main screen. processLogic sends a first-time
 * user to the welcome screen; otherwise it starts three view-model loads. render turns their
 * results into the adLoaded and loginChecked flags and calls openMain once both are set. openMain
 * may show the ad cover, then schedules toMain after a delay; a tap on the cover goes to the main
 * screen at once and passes the ad along.
 */
package com.altetia.bj.etown.ui.main.splash

import android.content.Context
import android.content.Intent
import android.view.View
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
import com.github.valnotec.glide.GlideApp
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * 启动页：加载功能开关、开屏广告和登录状态，首次启动先进入引导页，之后进入主页。
 * 有开屏广告时先展示其封面，点击广告才把它交给主页打开。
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

    // Set by a home or login-prompt event, or by any error, so a failed check still lets the
    // splash move on.
    private var loginChecked = false

    // Later states still satisfy both flags, so this guard keeps openMain from showing the ad or
    // starting the timer a second time.
    private var opened = false

    companion object {
        /** How long the splash ad's cover shows, in ms. */
        private const val AD_SHOW_TIME = 3000L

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
        // On first launch only the welcome screen opens; none of the loads below are started from
        // here.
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
        // Any error counts as a finished login check, whether or not it was a login error, so an
        // error does not keep the splash waiting.
        if (state.error != null) {
            loginChecked = true
        }
        if (adLoaded && loginChecked && !opened) {
            openMain(viewModel.bannerAd)
        }
    }

    private fun openMain(ad: BannerAdEntity?) {
        opened = true
        if (ad != null) {
            mIvSplashAd.visibility = View.VISIBLE
            GlideApp.with(this).load(ad.advertCover).into(mIvSplashAd)
            mIvSplashAd.setOnClickListener { toMain(ad) }
        }
        // Without an ad the screen leaves after DEFAULT_DELAY; with one it leaves after
        // AD_SHOW_TIME (3000 ms). The timer passes null, so only a tap hands the ad to
        // MainActivity.
        Observable.timer(if (ad == null) DEFAULT_DELAY else AD_SHOW_TIME, TimeUnit.MILLISECONDS, schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { toMain(null) }
    }

    private fun toMain(ad: BannerAdEntity?) {
        // Both the tap and the timer can reach this method. After the first call's finish(),
        // isFinishing is true, so MainActivity is not started twice.
        if (isFinishing) return
        MainActivity.start(this, ad)
        finish()
    }
}
