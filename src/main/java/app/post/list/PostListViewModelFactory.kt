/*
 * Builds PostListViewModel for a ViewModelProvider, passing the same three dependencies to every
 * instance; modelClass is not checked, and the result is cast to the requested type.
 */
package app.post.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class PostListViewModelFactory constructor(
    private val userRepo: PostRepository,
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
)
    : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return PostListViewModel(userRepo, contentRepo, schedulerProvider) as T
    }
}
