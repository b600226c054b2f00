/*
 * Dagger module for NewsFragment. A NewsRepository is assembled from NewsRemoteDataSource and
 * NewsLocalDataSource, both given the injected SchedulerProvider, once per activity-scoped
 * component. It is then handed with the scheduler to NewsViewModelFactory, and the NewsViewModel
 * comes from the fragment's ViewModelProvider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.injector.common.NewsFragment
import app.injector.common.NewsLocalDataSource
import app.injector.common.NewsRemoteDataSource
import app.injector.common.NewsRepository
import app.injector.common.NewsViewModel
import app.injector.common.NewsViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class NewsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): NewsRepository {
        // Only NewsRemoteDataSource receives ServiceManager.
        return NewsRepository(
            NewsRemoteDataSource(serviceManager, schedulerProvider),
            NewsLocalDataSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: NewsFragment,
        repository: NewsRepository,
        schedulerProvider: SchedulerProvider
    ): NewsViewModel {

        // An existing NewsViewModel for the fragment is reused; otherwise the factory builds one
        // with this repository.
        return ViewModelProviders.of(
            fragment,
            NewsViewModelFactory(repository, schedulerProvider)
        )[NewsViewModel::class.java]
    }
}
