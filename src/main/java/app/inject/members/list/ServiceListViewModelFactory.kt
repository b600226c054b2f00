/*
 * Creates ServiceListViewModel instances for the lifecycle library, passing in the repository and
 * scheduler provider it was given.
 */
package app.inject.members.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ServiceListViewModelFactory(
    private val repository: ServiceListRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked; every call returns a new ServiceListViewModel cast to T.
        return ServiceListViewModel(repository, schedulerProvider) as T
    }
}
