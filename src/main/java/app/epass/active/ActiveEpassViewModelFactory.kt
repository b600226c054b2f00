/*
 * Builds ActiveEpassViewModel for ViewModelProvider from the given repository and schedulers. The
 * unchecked cast returns that view model whatever class is requested.
 */
package app.epass.active

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class ActiveEpassViewModelFactory(
        private val repository: IdentityRepository,
        private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ActiveEpassViewModel(repository, schedulerProvider) as T
    }
}
