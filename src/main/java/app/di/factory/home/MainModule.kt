/*
 * Supplies MainActivity's view model from a CommunityRepository2 and a scheduler provider, both of
 * which must be bound outside this module.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.scheduler.SchedulerProvider
import app.community.repo.CommunityRepository2
import app.auth.state.MainViewModel
import app.auth.state.MainViewModelFactory
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.main.MainActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the view model for [MainActivity].
 */
@Module
class MainModule {

    @ScreenScope
    @Provides
    fun provideMainViewModel(activity: MainActivity, repository: CommunityRepository2, schedulerProvider: SchedulerProvider):
            MainViewModel {
        // The factory only takes effect when the activity's ViewModelStore has no MainViewModel
        // yet. Otherwise the retained instance keeps its original repository.
        return ViewModelProviders.of(activity, MainViewModelFactory(repository, schedulerProvider)).get(MainViewModel::class.java)
    }

}
