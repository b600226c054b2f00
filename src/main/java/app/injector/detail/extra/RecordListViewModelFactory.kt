package app.injector.detail.extra

import app.scheduler.SchedulerProvider
import androidx.lifecycle.ViewModel as f0
import androidx.lifecycle.ViewModelProvider as g0

class RecordListViewModelFactory(
    private val repository: RecordRepository,
    private val schedulerProvider: SchedulerProvider
) : g0.Factory {
    /**
     * modelClass is ignored; only ask this factory for RecordListViewModel.
     */
    override fun <T : f0> create(modelClass: Class<T>): T =
        RecordListViewModel(repository, schedulerProvider) as T
}
