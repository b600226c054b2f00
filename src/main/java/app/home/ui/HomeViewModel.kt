/*
 * Loads communities and hot searches from the repository and folds each load's progress into one
 * HomeViewState stream. Each load maps the repository output to Result values, puts placeholder
 * results in front, turns errors into Failure, and derives the next state from the current one
 * through requireValue. Loaded items are kept in the two public lists, while the state carries
 * only the loading flag, the error and an event.
 */
package app.home.ui

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.CommunityEntity
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class HomeViewModel(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider) : ScopedLifecycleViewModel(){

    /**
     * Each successful load replaces the list's items, so a repeated refresh does not add them again.
     */
    val hotSearchList = arrayListOf<HotSearchBean>()
    /**
     * This list is refilled in place on each community Success before SuccessState is emitted, so
     * readers reacting to that event see the new items.
     */
    val communityList = arrayListOf<CommunityEntity>()

    /**
     * The subject is seeded with idle so that requireValue finds a value from the first result on.
     */
    private val viewStateSubject = BehaviorSubject.createDefault<HomeViewState>(HomeViewState.idle())
    val viewState: Observable<HomeViewState>
        get() = viewStateSubject.hide()



    /**
     * Each call opens a new subscription. The later startWith is prepended first, so Empty arrives
     * before the loading result and sets isLoading while clearing the error and the event.
     */
    private fun loadCommunities(){
        repository.getCommunities()
            .compose(ResultFactory.create())
            .map(CommunityResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(CommunityErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer {
                // This when is a statement, so a result matching none of the branches emits no new
                // state.
                when(it){
                    is Result.Empty -> viewStateSubject.requireValue {
                        copy(isLoading = true, error = null, uiEvent = null)
                    }
                    is Result.Failure -> viewStateSubject.requireValue {
                        copy(isLoading = false, error = it.error, uiEvent = null)
                    }
                    is Result.Success -> viewStateSubject.requireValue {
                        communityList.clear()
                        communityList.addAll(it.data)
                        copy(isLoading = false, error = null, uiEvent = HomeState.SuccessState)
                    }

                }
            })
    }

    private fun loadHotSearch(){
        // This asks for 6 hot searches. An upstream error becomes a Failure through onErrorReturn,
        // and the stream then completes.
        repository.getHotSearches(6)
            .compose(ResultFactory.create())
            .map(HotSearchResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(HotSearchErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer {
                when(it){
                    is Result.Empty -> viewStateSubject.requireValue {
                        copy(isLoading = true, error = null, uiEvent = null)
                    }
                    is Result.Failure -> viewStateSubject.requireValue {
                        copy(isLoading = false, error = it.error, uiEvent = null)
                    }
                    is Result.Success -> {
                        hotSearchList.clear()
                        it.data?.let {
                            // Null or empty data leaves the list empty, but the state below is
                            // still emitted.
                            if(!it.isEmpty()) hotSearchList.addAll(it)
                        }
                        // This state is emitted for every Success, whether or not any items were
                        // added.
                        viewStateSubject.requireValue {
                            copy(isLoading = false, error = null, uiEvent = HomeState.EmptyState)
                        }
                    }

                }
            })
    }

    /**
     * The two loads run independently but write one state, so isLoading and error reflect
     * whichever load emitted last. Calling this again adds subscriptions rather than replacing
     * them.
     */
    fun refresh(){
        loadCommunities()
        loadHotSearch()
    }
}

// Emits a transformed copy of the current value; the subject must already hold one.
private inline fun <reified T : Any> BehaviorSubject<T>.requireValue(transform: T.() -> T) {
    val current = value
        ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
    // The transform runs with the current state as its receiver, so the callers' copy calls keep
    // every field they do not name.
    onNext(current.transform())
}
