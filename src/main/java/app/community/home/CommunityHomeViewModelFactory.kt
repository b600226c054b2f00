/*
 * Supplies ViewModelProvider with a CommunityHomeViewModel built from the repository and scheduler
 * provider passed in.
 */
package app.community.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class CommunityHomeViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    /**
     * modelClass is not checked, so every request receives a CommunityHomeViewModel cast to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CommunityHomeViewModel(repository, schedulerProvider) as T
    }
}
