/*
 * Wires the record list screen in two steps: a repository over a remote data source and a
 * schedulers object, then a view model from the fragment's store, built by a factory that takes
 * that repository. Both providers are activity-scoped, so each runs at most once per component.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.injector.detail.extra.RecordListFragment
import app.injector.detail.extra.RecordListSchedulers
import app.injector.detail.extra.RecordListViewModel
import app.injector.detail.extra.RecordListViewModelFactory
import app.injector.detail.extra.RecordRemoteDataSource
import app.injector.detail.extra.RecordRepository
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class ListModule {
    @ActivityScope
    @Provides
    fun provideListRepository(serviceManager: ServiceManager,
                                schedulerProvider: SchedulerProvider): RecordRepository {
        return RecordRepository(RecordRemoteDataSource(serviceManager, schedulerProvider), RecordListSchedulers(schedulerProvider))
    }

    @ActivityScope
    @Provides
    fun provideListViewModel(fragment: RecordListFragment, repository: RecordRepository, schedulerProvider: SchedulerProvider): RecordListViewModel{
        // Any RecordListViewModel the fragment already stores is returned instead of a new one.
        return ViewModelProviders.of(fragment, RecordListViewModelFactory(repository, schedulerProvider))[RecordListViewModel::class.java]
    }
}
