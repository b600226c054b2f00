/*
 * Builds a FeedbackViewModel from the given repository and schedulers for whatever class is
 * requested, casting it unchecked to T.
 */
package app.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class FeedbackViewModelFactory(
    private val repository: FeedbackRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FeedbackViewModel(repository,schedulerProvider) as T
    }
}
