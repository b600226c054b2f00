/*
 * Supplies ViewModelProvider with ChannelLiveViewModel instances built from a shared repository
 * and scheduler provider.
 */
package channellive.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.welcome.data.WelcomeRepository
import app.scheduler.SchedulerProvider

class ChannelLiveViewModelFactory(
    private val repository: WelcomeRepository,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the result is cast unchecked to T.
        return ChannelLiveViewModel(repository, schedulerProvider) as T
    }

}
