/*
 * Supplies ViewModelProvider with a PublishViewModel built from the held post repository,
 * community repository and scheduler provider, and returns it for any requested class through an
 * unchecked cast.
 */
package app.post.repo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class PublishViewModelFactory(
    private val repository: PostRepository,
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PublishViewModel(repository, contentRepo, schedulerProvider) as T
    }
}
