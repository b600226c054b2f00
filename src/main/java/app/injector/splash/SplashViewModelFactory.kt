/*
 * Creates SplashViewModel instances from a shared repository and scheduler provider when
 * ViewModelProvider asks for them.
 */
package app.injector.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider

class SplashViewModelFactory(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked before this unchecked cast, so only request SplashViewModel
        // from this factory.
        return SplashViewModel(repository, schedulerProvider) as T
    }
}
