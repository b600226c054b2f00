/*
 * Dagger module for TraceListFragment. It builds one app.auth.data Repository per activity-scoped
 * component from a remote source over ServiceManager and a local source over the scheduler, then
 * feeds it to TraceFeedViewModelFactory. The TraceFeedViewModel is obtained from the fragment's
 * ViewModelProvider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.auth.data.LocalDataSource
import app.auth.data.RemoteDataSource
import app.auth.data.Repository
import app.di.scope.ActivityScope
import app.injector.news.extra.TraceFeedViewModel
import app.injector.news.extra.TraceFeedViewModelFactory
import app.injector.news.extra.TraceListFragment
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class GroupsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): Repository {
        // These RemoteDataSource and LocalDataSource classes come from app.auth.data, not
        // app.service.detail.
        return Repository(
            RemoteDataSource(serviceManager, schedulerProvider),
            LocalDataSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: TraceListFragment,
        repository: Repository,
        schedulerProvider: SchedulerProvider
    ): TraceFeedViewModel {

        // If TraceListFragment already holds a TraceFeedViewModel, that one is returned and this
        // factory goes unused.
        return ViewModelProviders.of(
            fragment,
            TraceFeedViewModelFactory(repository, schedulerProvider)
        )[TraceFeedViewModel::class.java]
    }
}
