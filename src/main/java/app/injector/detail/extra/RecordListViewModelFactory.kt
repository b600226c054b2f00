package app.injector.detail.extra

import app.scheduler.SchedulerProvider
import e.q.f0
import e.q.g0

class RecordListViewModelFactory(
    private val repository: RecordRepository,
    private val schedulerProvider: SchedulerProvider
) : g0.b {
    /**
     * modelClass is ignored; only ask this factory for RecordListViewModel.
     */
    override fun <T : f0> a(modelClass: Class<T>): T =
        RecordListViewModel(repository, schedulerProvider) as T
}
