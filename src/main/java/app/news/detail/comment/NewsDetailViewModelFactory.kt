/*
 * Builds view models for the detail comment screen from one repository and scheduler provider.
 */
package app.news.detail.comment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class NewsDetailViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast only holds when NewsDetailCommentViewModel
        // is requested.
        return NewsDetailCommentViewModel(repository, schedulerProvider) as T
    }
}
