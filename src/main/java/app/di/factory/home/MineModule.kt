/*
 * Provides the login repository and view model for MineActivity, both ScreenScope. The imports
 * rename the classes from app.injector.mine: LoginViewModel appears here as MineViewModel, and the
 * data sources are aliased so they do not clash with same-named classes in other packages. The
 * repository from the first method feeds the view model factory in the second.
 */
package app.di.factory.home

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import app.injector.mine.LocalDataSource as LoginLocalDataSource
import app.injector.mine.RemoteDataSource as LoginRemoteDataSource
import app.injector.mine.LoginRepository
import app.injector.mine.LoginViewModelFactory
import app.injector.mine.LoginViewModel as MineViewModel
import app.di.scope.ScreenScope
import com.altetia.bj.etown.ui.main.mine.MineActivity
import dagger.Module
import dagger.Provides

/**
 * Provides the repository and view model for [MineActivity].
 */
@Module
class MineModule {

    @ScreenScope
    @Provides
    fun provideMineRepository(serviceManager: ServiceManager, schedulerProvider: SchedulerProvider): LoginRepository {
        // These data sources come from app.injector.mine, not from app.epass.active, even though
        // the class names match.
        return LoginRepository(LoginRemoteDataSource(serviceManager, schedulerProvider), LoginLocalDataSource(schedulerProvider))
    }

    @ScreenScope
    @Provides
    fun provideMineViewModel(activity: MineActivity, repository: LoginRepository, schedulerProvider: SchedulerProvider):
            MineViewModel {
        // The view model is looked up by the LoginViewModel class, since MineViewModel is only an
        // alias for it.
        return ViewModelProviders.of(activity, LoginViewModelFactory(repository, schedulerProvider)).get(MineViewModel::class.java)
    }

}
