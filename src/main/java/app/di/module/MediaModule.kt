/*
 * Provides the channel category screen's repository and its view model. The repository combines a
 * remote and a local category source that share one SchedulerProvider. The view model is taken
 * from the ChannelCategoryFragment's store through ChannelViewModelFactory. The view-model
 * provider needs the repository, so Dagger builds the repository first.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.di.settings.ChannelCategoryFragment
import app.di.settings.ChannelCategoryViewModel
import app.di.settings.ChannelRepository
import app.di.settings.ChannelViewModelFactory
import app.di.settings.LocalCategoryDataSource
import app.di.settings.RemoteCategoryDataSource
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class MediaModule {

    @ActivityScope
    @Provides
    fun provideMediaRepository(serviceManager: ServiceManager,
                                    schedulerProvider: SchedulerProvider): ChannelRepository{
        // The local source gets only the scheduler provider, not ServiceManager.
        return ChannelRepository(RemoteCategoryDataSource(serviceManager, schedulerProvider), LocalCategoryDataSource(schedulerProvider))
    }

    @ActivityScope
    @Provides
    fun provideMediaViewModel(fragment: ChannelCategoryFragment, repository: ChannelRepository, schedulerProvider: SchedulerProvider): ChannelCategoryViewModel{
        return ViewModelProviders.of(fragment, ChannelViewModelFactory(repository, schedulerProvider))[ChannelCategoryViewModel::class.java]
    }
}
