/*
 * Dagger module for the service detail screen. It combines a RemoteDataSource over ServiceManager
 * and a LocalDataSource over the scheduler into one ServiceDetailRepository per activity-scoped
 * component, then gives that repository and the scheduler to ServiceDetailViewModelFactory. The
 * ServiceDetailViewModel comes from the fragment's ViewModelProvider, not from a direct
 * constructor call.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.di.scope.ActivityScope
import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import app.service.detail.LocalDataSource
import app.service.detail.RemoteDataSource
import app.service.detail.ServiceDetailFragment
import app.service.detail.ServiceDetailRepository
import app.service.detail.ServiceDetailViewModel
import app.service.detail.ServiceDetailViewModelFactory
import dagger.Module
import dagger.Provides

@Module
class ContactsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): ServiceDetailRepository {
        // RemoteDataSource and LocalDataSource here are the app.service.detail classes, not the
        // same-named ones from app.auth.data.
        return ServiceDetailRepository(
            RemoteDataSource(serviceManager, schedulerProvider),
            LocalDataSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: ServiceDetailFragment,
        repository: ServiceDetailRepository,
        schedulerProvider: SchedulerProvider
    ): ServiceDetailViewModel {

        // The factory is used only when ServiceDetailFragment's store has no
        // ServiceDetailViewModel yet.
        return ViewModelProviders.of(
            fragment,
            ServiceDetailViewModelFactory(repository, schedulerProvider)
        )[ServiceDetailViewModel::class.java]
    }
}
