/*
 * Builds the record list view model, passing it the repository and scheduler provider held by this
 * factory each time create runs.
 */
package app.injector.detail.extra

import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecordListViewModelFactory(
    private val repository: RecordRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    /**
     * Returns a RecordListViewModel whatever modelClass names, so callers should request only that
     * class from this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RecordListViewModel(repository, schedulerProvider) as T
}
