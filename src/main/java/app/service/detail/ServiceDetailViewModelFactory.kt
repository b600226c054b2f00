/*
 * Builds ServiceDetailViewModel instances from the given repository and scheduler provider for
 * ViewModelProvider.
 */
package app.service.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ServiceDetailViewModelFactory(
        private val repository: ServiceDetailRepository,
        private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Returns a ServiceDetailViewModel whatever modelClass is asked for, cast to T.
        return ServiceDetailViewModel(repository, schedulerProvider) as T
    }
}
