/*
 * Gives ViewModelProvider a way to build CommunityPostViewModel from one shared repository and
 * scheduler provider.
 */
package app.channel.community

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class CommunityPostViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    /**
     * modelClass is not inspected; each call returns a new CommunityPostViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CommunityPostViewModel(repository, schedulerProvider) as T
    }
}
