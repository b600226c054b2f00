/*
 * Builds a NewsCommentViewModel from the given repository and scheduler provider whatever class is
 * requested; the unchecked cast assumes callers ask only for that type.
 */
package app.channel.post.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class NewsCommentViewModelFactory(private val repository: CommunityRepository2, private val schedulerProvider: SchedulerProvider) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NewsCommentViewModel(repository, schedulerProvider) as T
    }
}
