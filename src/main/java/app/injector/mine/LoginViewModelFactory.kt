/*
 * Supplies the ViewModel framework with a LoginViewModel built from the repository and scheduler
 * provider this factory was given.
 */
package app.injector.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class LoginViewModelFactory(
    private val repository: LoginRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return LoginViewModel(
            repository,
            schedulerProvider
        ) as T
    }
}
