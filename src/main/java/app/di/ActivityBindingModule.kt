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

/**
 * description ： Module which will contain @ScreenScope subcomponents for the activities.
 * subcomponent is like dynamically creating components at runtime
 */
@j.h_2
abstract class ActivityBindingModule {

    /**
     * Each method ties one activity type to the module listed beside it, under ScreenScope.
     */
    @ScreenScope
    @j.l.e_2(modules = [SplashModule::class])
    internal abstract fun bindSplashActivity(): SplashActivity

    @ScreenScope
    @j.l.e_2(modules = [MainModule::class])
    internal abstract fun bindMainActivity(): MainActivity

    @ScreenScope
    @j.l.e_2(modules = [EpassModule::class])
    internal abstract fun bindActiveEpassActivity(): ActiveEpassActivity

    @ScreenScope
    @j.l.e_2(modules = [SearchModule::class])
    internal abstract fun bindSearchActivity(): SearchActivity

    @ScreenScope
    @j.l.e_2(modules = [UserHomeModule::class])
    internal abstract fun bindUserHomeActivity(): UserHomeActivity

    /**
     * WelcomeActivity gets EmptyModule and no feature module of its own, but it is still bound
     * under ScreenScope.
     */
    @ScreenScope
    @j.l.e_2(modules = [EmptyModule::class])
    internal abstract fun bindWelcomeActivity(): WelcomeActivity

    @ScreenScope
    @j.l.e_2(modules = [MineModule::class])
    internal abstract fun bindMineActivity(): MineActivity


    /**
     * This is the screen PushNotificationHandler opens for a pushed "newId". An activity with no
     * method in this class has no binding here.
     */
    @ScreenScope
    @j.l.e_2(modules = [NewsDetailModule::class])
    internal abstract fun bindNewsDetailActivity(): NewsDetailActivity




}
