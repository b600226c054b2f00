package app.comment.viewmodel

import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel as f0
import androidx.lifecycle.ViewModelProvider as g0

class CommentViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : g0.Factory {

    /**
     * Returns a CommentViewModel whatever class is requested; the cast is unchecked.
     */
    override fun <T : f0?> create(modelClass: Class<T>): T {
        return CommentViewModel(repository, schedulerProvider) as T
    }
}
