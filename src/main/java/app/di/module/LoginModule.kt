/*
 * Builds the login repository from a remote data source and a SchedulerHolder that wrap the same
 * SchedulerProvider, then hands it, together with PrefsStore2, to the view-model factory. The view
 * model comes from the LoginFragment's view-model store, so it is reused for as long as that store
 * keeps it.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.community.repo.PrefsStore2
import app.di.scope.ActivityScope
import app.injector.service.LoginFragment
import app.injector.service.LoginRemoteDataSource
import app.injector.service.LoginRepository
import app.injector.service.LoginViewModel
import app.injector.service.LoginViewModelFactory
import app.injector.service.SchedulerHolder
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class LoginModule {
    @ActivityScope
    @Provides
    fun provideLoginRepository(serviceManager: ServiceManager,
                                    schedulerProvider: SchedulerProvider): LoginRepository{
        return LoginRepository(LoginRemoteDataSource(serviceManager, schedulerProvider), SchedulerHolder(schedulerProvider))
    }

    /**
     * PrefsStore2 is not provided in this module, so the graph must supply it from elsewhere.
     */
    @ActivityScope
    @Provides
    fun provideLoginViewModel(fragment: LoginFragment, repository: LoginRepository, schedulerProvider: SchedulerProvider, prefRepository:PrefsStore2): LoginViewModel{
        return ViewModelProviders.of(fragment, LoginViewModelFactory(repository, schedulerProvider, prefRepository))[LoginViewModel::class.java]
    }
}
