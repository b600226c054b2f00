/*
 * Provides the home screen's view model, fetched from the fragment's view-model store through a
 * factory that holds the community repository and the scheduler provider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.home.ui.HomeFragment
import app.home.ui.HomeViewModel
import app.home.ui.HomeViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class HomeModule {
    /**
     * ActivityScope caches the first returned instance for the component's lifetime.
     */
    @ActivityScope
    @Provides
    fun provideHomeViewModel(fragment: HomeFragment, repository: CommunityRepository2, schedulerProvider: SchedulerProvider): HomeViewModel{
        return ViewModelProviders.of(fragment, HomeViewModelFactory(repository, schedulerProvider))[HomeViewModel::class.java]
    }
}
