/*
 * Builds a NewsViewModel for ViewModelProvider from the given repository and scheduler provider,
 * whatever class is requested.
 */
package app.injector.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.scheduler.SchedulerProvider

class NewsViewModelFactory(
  private val repository: NewsRepository,
  private val schedulerProvider: SchedulerProvider) : ViewModelProvider.Factory {

  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return NewsViewModel(repository, schedulerProvider) as T
  }
}
