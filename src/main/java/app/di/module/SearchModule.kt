/*
 * Dagger module for ServiceListFragment. It builds one ServiceListRepository per activity-scoped
 * component from a remote data source over ServiceManager and a local one over the scheduler, then
 * passes that repository and the scheduler to ServiceListViewModelFactory. The
 * ServiceListViewModel is retrieved through the fragment's ViewModelProvider, so it lives as long
 * as the fragment's store.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.inject.members.list.ServiceListFragment
import app.inject.members.list.ServiceListLocalDataSource
import app.inject.members.list.ServiceListRemoteDataSource
import app.inject.members.list.ServiceListRepository
import app.inject.members.list.ServiceListViewModel
import app.inject.members.list.ServiceListViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class SearchModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): ServiceListRepository {
        // Both data sources share the injected SchedulerProvider.
        return ServiceListRepository(
            ServiceListRemoteDataSource(serviceManager, schedulerProvider),
            ServiceListLocalDataSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: ServiceListFragment,
        repository: ServiceListRepository,
        schedulerProvider: SchedulerProvider
    ): ServiceListViewModel {

        // When a ServiceListViewModel is already stored for the fragment, it is returned and the
        // factory is not called.
        return ViewModelProviders.of(
            fragment,
            ServiceListViewModelFactory(repository, schedulerProvider)
        )[ServiceListViewModel::class.java]
    }
}
