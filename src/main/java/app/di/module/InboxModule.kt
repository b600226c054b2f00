/*
 * Dagger module that supplies CommunityFragment's CommunityPostViewModel from a
 * CommunityRepository2 and a scheduler that the component provides. It builds no repository of its
 * own.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.channel.community.CommunityFragment
import app.channel.community.CommunityPostViewModel
import app.channel.community.CommunityPostViewModelFactory
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class InboxModule {

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: CommunityFragment,
        repository: CommunityRepository2,
        schedulerProvider: SchedulerProvider
    ): CommunityPostViewModel {

        // The factory only runs when the fragment has no stored CommunityPostViewModel.
        return ViewModelProviders.of(
            fragment,
            CommunityPostViewModelFactory(repository, schedulerProvider)
        )[CommunityPostViewModel::class.java]
    }
}
