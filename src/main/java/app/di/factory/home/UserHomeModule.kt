/*
 * Supplies UserHomeActivity's view model, which is a CommunityHomeViewModel built from the shared
 * CommunityRepository2 and a scheduler provider. Both are bound outside this module.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.scheduler.SchedulerProvider
import app.community.repo.CommunityRepository2
import app.community.home.CommunityHomeViewModel
import app.community.home.CommunityHomeViewModelFactory
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.user.home.UserHomeActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the view model for [UserHomeActivity].
 */
@Module
class UserHomeModule {

    @ScreenScope
    @Provides
    fun provideUserHomeViewModel(activity: UserHomeActivity, repository: CommunityRepository2, schedulerProvider: SchedulerProvider):
            CommunityHomeViewModel {
        // The instance is keyed by CommunityHomeViewModel in the activity's ViewModelStore, so a
        // retained one is reused instead of building a new one.
        return ViewModelProviders.of(activity, CommunityHomeViewModelFactory(repository, schedulerProvider)).get(CommunityHomeViewModel::class.java)
    }

}
