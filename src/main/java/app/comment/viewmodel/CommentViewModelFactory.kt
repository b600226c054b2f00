package app.comment.viewmodel

import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import e.q.f0
import e.q.g0

class CommentViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : g0.b {

    /**
     * Returns a CommentViewModel whatever class is requested; the cast is unchecked.
     */
    override fun <T : f0?> a(modelClass: Class<T>): T {
        return CommentViewModel(repository, schedulerProvider) as T
    }
}
