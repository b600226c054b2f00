/*
 * Supplies ViewModelProvider with a ProfileViewModel built from the repository and scheduler
 * provider it holds.
 */
package app.di.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ProfileViewModelFactory(
    private val repository: ProfileRepository2, private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: a ProfileViewModel is always returned, cast to T.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ProfileViewModel(repository, schedulerProvider) as T
    }
}
