/*
 * Dagger module wiring the channel category screen. It assembles a ChannelEditRepository from a
 * remote source built on ServiceManager and a ViewModelFactory built on the scheduler, then hands
 * that repository to ChannelCategoryViewModelFactory to get the CategoryFragment's ViewModel. Both
 * bindings are activity-scoped, so each injection within one component gets the same repository.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.channel.category.viewmodel.CategoryFragment
import app.channel.category.viewmodel.ChannelCategoryViewModel
import app.channel.category.viewmodel.ChannelCategoryViewModelFactory
import app.channel.category.viewmodel.ChannelEditRemoteSource
import app.channel.category.viewmodel.ChannelEditRepository
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class ArticleModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): ChannelEditRepository {
        // ViewModelFactory here is the class from app.channel.category.viewmodel, named by its
        // full path. It is passed to the repository constructor, not to ViewModelProviders.
        return ChannelEditRepository(
            ChannelEditRemoteSource(serviceManager, schedulerProvider),
            app.channel.category.viewmodel.ViewModelFactory(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: CategoryFragment,
        repository: ChannelEditRepository,
        schedulerProvider: SchedulerProvider
    ): ChannelCategoryViewModel {

        // If the fragment's ViewModelStore already holds a ChannelCategoryViewModel, that instance
        // is returned and the new factory is ignored.
        return ViewModelProviders.of(
            fragment,
            ChannelCategoryViewModelFactory(repository, schedulerProvider)
        )[ChannelCategoryViewModel::class.java]
    }
}
