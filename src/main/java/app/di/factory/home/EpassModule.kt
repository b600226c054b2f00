/*
 * Builds the identity repository and the view model for ActiveEpassActivity, with both cached once
 * per ScreenScope component. The view model provider takes the repository as an argument, so
 * Dagger resolves provideEpassRepository first. ServiceManager, SchedulerProvider and the activity
 * itself must be bound by whichever component installs this module.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import app.epass.active.ActiveEpassViewModel
import app.epass.active.ActiveEpassViewModelFactory
import app.epass.active.IdentityRepository
import app.epass.active.LocalDataSource
import app.epass.active.RemoteDataSource
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.main.epass.ActiveEpassActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the repository and view model for [ActiveEpassActivity].
 */
@Module
class EpassModule {

    @ScreenScope
    @Provides
    fun provideEpassRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider): IdentityRepository {
        // Both data sources share the same scheduler provider, and only the remote one also
        // receives the service manager.
        return IdentityRepository(RemoteDataSource(serviceManager, schedulerProvider), LocalDataSource(schedulerProvider))
    }

    @ScreenScope
    @Provides
    fun provideEpassViewModel(activity: ActiveEpassActivity, repository: IdentityRepository, schedulerProvider: SchedulerProvider):
            ActiveEpassViewModel {
        // ViewModelProviders returns the view model already held in the activity's ViewModelStore
        // if there is one, so the factory, and therefore this repository, is used only when the
        // view model is first created.
        return ViewModelProviders.of(activity, ActiveEpassViewModelFactory(repository, schedulerProvider)).get(ActiveEpassViewModel::class.java)
    }
}
