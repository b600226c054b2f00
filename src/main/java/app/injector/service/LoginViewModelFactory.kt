/*
 * Builds LoginViewModel for ViewModelProvider, passing each model the same three dependency
 * instances.
 */
package app.injector.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.PrefsStore2
import app.scheduler.SchedulerProvider

class LoginViewModelFactory(
  private val repository: LoginRepository,
  private val schedulerProvider: SchedulerProvider,
  private val prefRepository: PrefsStore2
) : ViewModelProvider.Factory {
  /**
   * modelClass is ignored: any requested T gets a LoginViewModel through an unchecked cast.
   */
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return LoginViewModel(repository, schedulerProvider, prefRepository) as T
  }
}
