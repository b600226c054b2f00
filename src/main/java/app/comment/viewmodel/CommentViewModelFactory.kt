/*
 * Builds a CommentViewModel from the repository and scheduler provider; whatever class is
 * requested, create returns a new CommentViewModel cast to T.
 */
package app.comment.viewmodel

import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommentViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return CommentViewModel(repository, schedulerProvider) as T
    }
}
