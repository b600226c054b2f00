/*
 * Supplies SplashActivity's view model from a CommunityRepository2 and scheduler provider bound
 * elsewhere, cached per ScreenScope component.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.scheduler.SchedulerProvider
import app.community.repo.CommunityRepository2
import app.injector.splash.SplashViewModel
import app.injector.splash.SplashViewModelFactory
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.main.splash.SplashActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the view model for [SplashActivity].
 */
@Module
class SplashModule {

    @ScreenScope
    @Provides
    fun provideSplashViewModel(activity: SplashActivity, repository: CommunityRepository2, schedulerProvider: SchedulerProvider):
            SplashViewModel {
        // A view model retained in the activity's ViewModelStore is returned as it is, and the
        // factory applies only on first creation.
        return ViewModelProviders.of(activity, SplashViewModelFactory(repository, schedulerProvider)).get(SplashViewModel::class.java)
    }

}
