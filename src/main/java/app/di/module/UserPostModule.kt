/*
 * Provides a UserRepository backed by post sources and a UserPostPresenter, which, despite its
 * name, is a ViewModel fetched from the UserPostFragment's store. Its factory combines the user
 * repository with CommunityRepository2 and the scheduler provider.
 */
package app.di.module

import androidx.lifecycle.ViewModelProviders
import app.api.ServiceManager
import app.community.repo.CommunityRepository2
import app.di.scope.ActivityScope
import app.inject.profile.PostLocalDataSource
import app.inject.profile.PostRemoteDataSource
import app.inject.profile.PostViewModelFactory
import app.inject.profile.UserPostFragment
import app.inject.profile.UserPostPresenter
import app.inject.profile.UserRepository
import app.scheduler.SchedulerProvider
import dagger.Module
import dagger.Provides

@Module
class UserPostModule {
    @ActivityScope
    @Provides
    fun provideUserPostRepository(serviceManager: ServiceManager,
                                    schedulerProvider: SchedulerProvider): UserRepository{
        // These PostRemoteDataSource and PostLocalDataSource classes come from app.inject.profile,
        // not the app.post.repo classes of the same names.
        return UserRepository(PostRemoteDataSource(serviceManager, schedulerProvider), PostLocalDataSource(schedulerProvider))
    }

    @ActivityScope
    @Provides
    fun provideUserPostViewModel(fragment: UserPostFragment, userRepo: UserRepository, contentRepo:CommunityRepository2, schedulerProvider: SchedulerProvider): UserPostPresenter{
        return ViewModelProviders.of(fragment, PostViewModelFactory(userRepo, contentRepo, schedulerProvider))[UserPostPresenter::class.java]
    }
}
