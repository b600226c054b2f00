/*
 * Provides a FeedbackRepository over remote and local feedback sources, plus a FeedbackViewModel
 * obtained from the FeedbackFragment's store via FeedbackViewModelFactory. Both bindings are
 * activity-scoped, so within one component the repository is shared and the view model is resolved
 * only once.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.di.scope.ActivityScope
import app.feedback.FeedbackFragment
import app.feedback.FeedbackLocalDataSource
import app.feedback.FeedbackRemoteDataSource
import app.feedback.FeedbackRepository
import app.feedback.FeedbackViewModel
import app.feedback.FeedbackViewModelFactory
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class StackModule {
    @ActivityScope
    @Provides
    fun provideStackRepository(serviceManager: ServiceManager,
                                    schedulerProvider: SchedulerProvider): FeedbackRepository{
        return FeedbackRepository(FeedbackRemoteDataSource(serviceManager, schedulerProvider), FeedbackLocalDataSource(schedulerProvider))
    }

    @ActivityScope
    @Provides
    fun provideStackViewModel(fragment: FeedbackFragment, repository: FeedbackRepository, schedulerProvider: SchedulerProvider): FeedbackViewModel{
        // An existing FeedbackViewModel in the fragment's store is returned unchanged.
        return ViewModelProviders.of(fragment, FeedbackViewModelFactory(repository, schedulerProvider))[FeedbackViewModel::class.java]
    }
}
