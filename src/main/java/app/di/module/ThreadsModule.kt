/*
 * Dagger module for ChannelNewsFragment. It builds a WelcomeRepository per activity-scoped
 * component and combines it with a CommunityRepository2 from the graph and the scheduler in
 * ChannelNewsViewModelFactory. The ChannelNewsViewModel is fetched from the fragment's
 * ViewModelProvider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.channel.news.ui.ChannelNewsFragment
import app.channel.news.ui.ChannelNewsViewModel
import app.channel.news.ui.ChannelNewsViewModelFactory
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import app.welcome.data.WelcomeLocalSource
import app.welcome.data.WelcomeRemoteSource
import app.welcome.data.WelcomeRepository
import dagger.Module
import dagger.Provides

@Module
class ThreadsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): WelcomeRepository {
        // Built the same way as ChannelModule's WelcomeRepository. A component that installs both
        // modules would hold two bindings for this type, which Dagger rejects.
        return WelcomeRepository(
            WelcomeRemoteSource(serviceManager, schedulerProvider),
            WelcomeLocalSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: ChannelNewsFragment,
        repository: WelcomeRepository,
        contentRepo: CommunityRepository2,
        schedulerProvider: SchedulerProvider
    ): ChannelNewsViewModel {

        // The factory takes WelcomeRepository, then CommunityRepository2, then the scheduler. A
        // stored ViewModel is reused and the factory is skipped.
        return ViewModelProviders.of(
            fragment,
            ChannelNewsViewModelFactory(repository, contentRepo, schedulerProvider)
        )[ChannelNewsViewModel::class.java]
    }
}
