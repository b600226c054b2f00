/*
 * Dagger module for the phone-binding fragment. It creates a LoginRepository from remote and local
 * login sources once per activity-scoped component. It then combines that repository with the
 * scheduler and a PrefsStore2 from the graph in BindPhoneViewModelFactory, and fetches the
 * BindPhoneViewModel from the fragment's ViewModelProvider.
 */
package app.di.module

import account.login.data.BindPhoneFragment
import account.login.data.BindPhoneViewModel
import account.login.data.BindPhoneViewModelFactory
import account.login.data.LoginLocalDataSource
import account.login.data.LoginRemoteDataSource
import account.login.data.LoginRepository
import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.community.repo.PrefsStore2
import app.di.scope.ActivityScope
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class FavoritesModule {

    @Provides
    @ActivityScope
    fun provideRepository(
        serviceManager: ServiceManager,
        schedulerProvider: SchedulerProvider
    ): LoginRepository {
        // LoginRemoteDataSource gets ServiceManager and the scheduler; LoginLocalDataSource gets
        // only the scheduler.
        return LoginRepository(
            LoginRemoteDataSource(serviceManager, schedulerProvider),
            LoginLocalDataSource(schedulerProvider)
        )
    }

    @Provides
    @ActivityScope
    fun provideViewModel(
        fragment: BindPhoneFragment,
        repository: LoginRepository,
        schedulerProvider: SchedulerProvider,
        prefRepository: PrefsStore2
    ): BindPhoneViewModel {

        // .get is the same lookup that the other modules write with brackets. A stored
        // BindPhoneViewModel is reused and the factory is skipped.
        return ViewModelProviders.of(
            fragment,
            BindPhoneViewModelFactory(repository, schedulerProvider, prefRepository)
        ).get(BindPhoneViewModel::class.java)
    }
}
