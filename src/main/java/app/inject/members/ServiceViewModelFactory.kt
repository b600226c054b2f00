/*
 * Builds ServiceViewModel with the injected repository and schedulers.
 */
package app.inject.members

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ServiceViewModelFactory(private val repository: ServiceRepository,
                              private val schedulerProvider: SchedulerProvider)
    : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; the unchecked cast assumes the caller asked for ServiceViewModel.
        return ServiceViewModel(repository, schedulerProvider) as T
    }
}
