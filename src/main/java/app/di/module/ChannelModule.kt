/*
 * Dagger module for the live-channel fragment. It builds one WelcomeRepository per activity-scoped
 * component from a remote source over ServiceManager and a local source over the scheduler, then
 * passes it with the scheduler into ChannelLiveViewModelFactory. The resulting
 * ChannelLiveViewModel is fetched through the fragment's ViewModelProvider, so its lifetime
 * follows the fragment's ViewModelStore rather than the component.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.channel.live.ui.ChannelLiveFragment
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import app.welcome.data.WelcomeLocalSource
import app.welcome.data.WelcomeRemoteSource
import app.welcome.data.WelcomeRepository
import channellive.viewmodel.ChannelLiveViewModel
import channellive.viewmodel.ChannelLiveViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class ChannelModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): WelcomeRepository {
        // The remote and local sources share the injected SchedulerProvider instance.
        return WelcomeRepository(
            WelcomeRemoteSource(serviceManager, schedulerProvider),
            WelcomeLocalSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: ChannelLiveFragment,
        repository: WelcomeRepository,
        schedulerProvider: SchedulerProvider
    ): ChannelLiveViewModel {

        // A ChannelLiveViewModel already in the fragment's store is reused; the factory only runs
        // when none is stored.
        return ViewModelProviders.of(
            fragment,
            ChannelLiveViewModelFactory(repository, schedulerProvider)
        )[ChannelLiveViewModel::class.java]
    }
}
