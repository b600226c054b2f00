/*
 * Dagger module that builds one ProfileRepository2 per activity-scoped component, wrapping a
 * ProfileRepository and a SchedulersHolder, and passes it to the factory that creates the
 * ProfileFragment's ProfileViewModel. The ViewModel provider takes the repository as a parameter,
 * so Dagger resolves the repository binding before it can run.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.detail.ProfileFragment
import app.di.detail.ProfileRepository
import app.di.detail.ProfileRepository2
import app.di.detail.ProfileViewModel
import app.di.detail.ProfileViewModelFactory
import app.di.detail.SchedulersHolder
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class AlbumsModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): ProfileRepository2 {
        // The same injected SchedulerProvider goes to both the inner ProfileRepository and the
        // SchedulersHolder, so both receive one scheduler source.
        return ProfileRepository2(
            ProfileRepository(
                serviceManager,
                schedulerProvider
            ),
            SchedulersHolder(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: ProfileFragment,
        repository: ProfileRepository2,
        schedulerProvider: SchedulerProvider
    ): ProfileViewModel {

        // ViewModelProviders.of returns a ProfileViewModel already held in the fragment's
        // ViewModelStore if there is one. The factory, and the repository given to it, are only
        // used when no ProfileViewModel is stored yet.
        return ViewModelProviders.of(
            fragment,
            ProfileViewModelFactory(repository, schedulerProvider)
        )[ProfileViewModel::class.java]
    }
}
