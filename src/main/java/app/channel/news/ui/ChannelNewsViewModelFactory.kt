/*
 * Builds ChannelNewsViewModel with its three dependencies for ViewModelProvider.
 */
package app.channel.news.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.community.repo.CommunityRepository2
import app.scheduler.SchedulerProvider
import app.welcome.data.WelcomeRepository

class ChannelNewsViewModelFactory constructor(private val repository: WelcomeRepository,
                                              private val contentRepo: CommunityRepository2,
                                              private val schedulerProvider: SchedulerProvider) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored; every request returns a ChannelNewsViewModel through an unchecked
     * cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChannelNewsViewModel(repository, contentRepo, schedulerProvider) as T

}
