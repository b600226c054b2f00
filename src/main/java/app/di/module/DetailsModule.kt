/*
 * Dagger module wiring ServiceFragment. One ServiceRepository per activity-scoped component is
 * assembled from remote and local data sources that share the injected SchedulerProvider, then
 * passed with that scheduler into ServiceViewModelFactory. The repository is a parameter of the
 * ViewModel provider, so Dagger builds it first.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.inject.members.ServiceFragment
import app.inject.members.ServiceLocalDataSource
import app.inject.members.ServiceRemoteDataSource
import app.inject.members.ServiceRepository
import app.inject.members.ServiceViewModel
import app.inject.members.ServiceViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class DetailsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): ServiceRepository {
        // Only the remote source receives ServiceManager; the local source gets the scheduler
        // alone.
        return ServiceRepository(
            ServiceRemoteDataSource(serviceManager, schedulerProvider),
            ServiceLocalDataSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: ServiceFragment,
        repository: ServiceRepository,
        schedulerProvider: SchedulerProvider
    ): ServiceViewModel {

        // A ServiceViewModel already kept for this fragment is returned unchanged, so a freshly
        // built repository does not reach it.
        return ViewModelProviders.of(
            fragment,
            ServiceViewModelFactory(repository, schedulerProvider)
        )[ServiceViewModel::class.java]
    }
}
