/*
 * Registers each activity with Dagger's Android injection. Every @ContributesAndroidInjector
 * method makes Dagger generate a separate AndroidInjector subcomponent for the activity class it
 * returns. That subcomponent is scoped to @ScreenScope and installs only the listed module.
 * AppComponent includes this module, so each subcomponent can also reach the app-wide singletons.
 * Because every activity gets its own subcomponent, a @ScreenScope binding is created once per
 * injected activity instance and is never shared between screens.
 */
package app.di

import app.di.factory.home.EmptyModule
import app.di.factory.home.EpassModule
import app.di.factory.home.MainModule
import app.di.factory.home.MineModule
import app.di.factory.home.NewsDetailModule
import app.di.factory.home.SearchModule
import app.di.factory.home.SplashModule
import app.di.factory.home.UserHomeModule
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity
import com.altetia.bj.etown.ui.main.mine.MineActivity
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import com.altetia.bj.etown.ui.main.welcome.WelcomeActivity
import com.altetia.bj.etown.ui.search.SearchActivity
import com.altetia.bj.etown.ui.user.home.UserHomeActivity
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.altetia.bj.etown.ui.webview.RicePuddingActivity
import com.altetia.bj.etown.ui.webview.news.PhotoBrowserActivity

/**
 * description ： Module which will contain @ScreenScope subcomponents for the activities.
 * subcomponent is like dynamically creating components at runtime
 */
@dagger.Module
abstract class ActivityBindingModule {

    /**
     * The abstract return type tells Dagger which activity this injector serves; SplashModule
     * bindings are visible only inside that activity's subcomponent.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [SplashModule::class])
    internal abstract fun bindSplashActivity(): SplashActivity

    /**
     * MainActivity gets its own subcomponent with MainModule, separate from every other screen's
     * scoped objects.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [MainModule::class])
    internal abstract fun bindMainActivity(): MainActivity

    /**
     * ActiveEpassActivity resolves its screen bindings from EpassModule.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [EpassModule::class])
    internal abstract fun bindActiveEpassActivity(): ActiveEpassActivity

    /**
     * SearchActivity resolves its screen bindings from SearchModule.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [SearchModule::class])
    internal abstract fun bindSearchActivity(): SearchActivity

    /**
     * UserHomeActivity resolves its screen bindings from UserHomeModule.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [UserHomeModule::class])
    internal abstract fun bindUserHomeActivity(): UserHomeActivity

    /**
     * WelcomeActivity uses the same EmptyModule as the web screens below, but it still gets its
     * own generated subcomponent.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [EmptyModule::class])
    internal abstract fun bindWelcomeActivity(): WelcomeActivity

    /**
     * MineActivity resolves its screen bindings from MineModule.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [MineModule::class])
    internal abstract fun bindMineActivity(): MineActivity


    /**
     * NewsDetailActivity, which the push handler opens, resolves its bindings from
     * NewsDetailModule.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [NewsDetailModule::class])
    internal abstract fun bindNewsDetailActivity(): NewsDetailActivity




    /**
     * Web pages and the photo browser inject nothing of their own; BaseActivity still asks for
     * an injector.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [EmptyModule::class])
    internal abstract fun bindWebViewActivity(): WebViewActivity

    /**
     * Like the other EmptyModule screens, RicePuddingActivity gets an injector so that injection
     * at startup can find one.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [EmptyModule::class])
    internal abstract fun bindRicePuddingActivity(): RicePuddingActivity

    /**
     * PhotoBrowserActivity follows the same EmptyModule pattern.
     */
    @ScreenScope
    @dagger.android.ContributesAndroidInjector(modules = [EmptyModule::class])
    internal abstract fun bindPhotoBrowserActivity(): PhotoBrowserActivity
}
