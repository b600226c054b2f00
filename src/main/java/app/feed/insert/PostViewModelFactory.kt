/*
 * Builds a PostViewModel from the given repository and scheduler provider, ignoring which class is
 * requested and casting it to T.
 */
package app.feed.insert

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class PostViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T =
        PostViewModel(repository,schedulerProvider) as T
}
