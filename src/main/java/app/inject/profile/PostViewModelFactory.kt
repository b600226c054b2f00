/*
 * Builds a UserPostPresenter from two repositories and a scheduler provider when the lifecycle
 * ViewModel provider asks for one.
 */
package app.inject.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class PostViewModelFactory(
        private val userRepo: UserRepository,
        private val contentRepo: CommunityRepository2,
        private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    /**
     * modelClass is not consulted: each call builds a new presenter and casts it to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return UserPostPresenter(
                userRepo = userRepo,
                contentRepo = contentRepo,
                schedulerProvider = schedulerProvider
        ) as T
    }
}
