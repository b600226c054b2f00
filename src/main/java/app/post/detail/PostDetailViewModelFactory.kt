/*
 * Gives the ViewModelProvider a PostDetailPresenter built from the repository and scheduler
 * provider held here.
 */
package app.post.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class PostDetailViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never read, so each call builds a fresh presenter and casts it to T
        // without a check.
        return PostDetailPresenter(repository, schedulerProvider) as T
    }

}
