/*
 * Builds BindPhoneViewModel from the three injected dependencies. create ignores modelClass and
 * returns a new BindPhoneViewModel for every request, cast unchecked to T.
 */
package account.login.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.PrefsStore2
import app.scheduler.SchedulerProvider

class BindPhoneViewModelFactory(
    private val repository: LoginRepository,
    private val schedulerProvider: SchedulerProvider,
    private val prefRepository: PrefsStore2,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return (BindPhoneViewModel(repository, schedulerProvider, prefRepository) as T)
    }
}
