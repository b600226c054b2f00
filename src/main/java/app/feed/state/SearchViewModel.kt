/*
 * Runs a search screen over either news items or community posts, chosen by searchType, and
 * publishes each outcome as a SearchViewState on one BehaviorSubject. Callers use load() for the
 * suggestion list (hot words in news mode, hot searches in post mode) and search() for result
 * pages. Each request turns a repository Observable into a Result stream that emits Empty, then
 * Loading, then Success or Failure. The subscriber writes data into the in-memory lists before
 * emitting a copied state, which the UI reads through getViewState() and the list getters.
 * Comment, praise and share requests run only for a session with a non-empty id and report back
 * through uiEvent.
 */
package app.feed.state

import app.community.repo.CommunityRepository2
import app.data.result.Result
import arrow.core.Either
import app.home.provider.NewsMultipleEntity
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.prefs.DeviceInfo2
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.ChannelNewsEntity
import com.altetia.bj.etown.model.entity.HotWordEntity
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Subscriptions are bound to this lifecycle-scoped view model through autoDisposable(this), so
 * they are disposed when that scope ends.
 */
class SearchViewModel(
    private val repository: NewsRepository,
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {


    /**
     * These backing lists change only inside subscriber callbacks, and the getters hand them out
     * directly, so callers see later changes.
     */
    private val hotWords = ArrayList<HotWordEntity>()
    private val posts = ArrayList<PostEntity>()
    private val newsItems = ArrayList<NewsMultipleEntity>()
    private val hotSearches = ArrayList<HotSearchBean>()

    /**
     * Starting at idle gives update() a current value to copy, and BehaviorSubject replays the
     * latest state to each new subscriber.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(SearchViewState.idle())
    /**
     * load() and search() check only for MODE_POSTS, so any other value, MODE_NEWS included, takes
     * the news path.
     */
    var searchType: Int = MODE_NEWS
    var searchKeyword: String? = null
    /**
     * Counts the items already fetched for the current query and becomes the offset of the next
     * LoadMore; news and post searches share it.
     */
    private var pageOffset:Int = 0


    /**
     * Picks the suggestion source from searchType alone and does not start a search.
     */
    fun load() {

        if(searchType != MODE_POSTS)
            loadHotWords()
        else
            loadHomeHotSearch()
    }



    ////////////////////////////
    /////////Search ops////////
    ///////////////////////////


    private fun loadHotWords() {
        // Every request here follows one pattern: ResultFactory yields an Either, which is mapped
        // to Result. The two startWith calls prepend in reverse order, so subscribers see Empty
        // first, then Loading, then the outcome, and onErrorReturn turns a stream error into a
        // Failure item instead of an onError.
        repository.getHotWords()
            .compose(ResultFactory.create())
            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        // Replaces rather than appends, so calling load() again does not duplicate
                        // hot words.
                        hotWords.clear()
                        hotWords.addAll(result.data)
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.LoadNewsInitLoading) }
                    }
                    is Result.Failure -> {
                        // The underlying throwable is replaced by a fixed hot-words error.
                        viewStateSubject.update { copy(target = false, errors = Errors.RequestHotWordsError, uiEvent = null) }
                    }
                    is Result.Empty -> {
                        // Empty arrives before anything else and clears the previous error and
                        // event.
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = null) }
                    }
                    else -> Unit
                }
            }
    }




    private fun loadSearchResults(loadType: LoadType,searchValue: String, offset:Int) {
        // The page size of 8 pairs with the size < 8 check in handleNewsResult.
        repository.getChannelNews(searchValue, 8, offset)
            .compose(ResultFactory.create())
            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.data
                        // newsPoList may be null; handleNewsResult treats null as a page of zero
                        // items.
                        handleNewsResult(loadType, data.newsPoList)
                    }
                    is Result.Failure -> {
                        // Init keeps the original error. Refresh and LoadMore substitute fixed
                        // errors so the UI can tell which action failed, and the lists are left as
                        // they were.
                        val throwable: Throwable = when(loadType){
                            LoadType.Init -> result.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.update { copy(target = false, errors = throwable, uiEvent = null) }
                    }
                    is Result.Empty -> {
                        // Only an initial search sets target while waiting; Refresh and LoadMore
                        // leave it false.
                        viewStateSubject.update { copy(target = loadType == LoadType.Init, errors = null, uiEvent = null) }
                    }
                    else -> Unit
                }
            }

    }



    private fun loadSearchPosts(loadType: LoadType, keyword: String, offset: Int) {
        // The page size of 5 pairs with the size < 5 check in handlePostsResult.
        contentRepo.searchPosts(keyword, 5, offset)
            .compose(ResultFactory.create())
            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        handlePostsResult(loadType, result.data)
                    }
                    is Result.Failure -> {
                        val throwable: Throwable = when(loadType){
                            LoadType.Init -> result.error
                            LoadType.Refresh -> Errors.RefreshError
                            LoadType.LoadMore -> Errors.LoadMoreError
                        }
                        viewStateSubject.update { copy(target = false, errors = throwable, uiEvent = null) }
                    }
                    is Result.Empty -> {
                        viewStateSubject.update { copy(target = loadType == LoadType.Init, errors = null, uiEvent = null) }
                    }
                    else -> Unit
                }
            }
    }

    private fun loadHomeHotSearch(){
        // Supplies the suggestion list for post mode.
        repository.getHotSearch()
            .compose(ResultFactory.create())
            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.data
                        // A null or empty list adds nothing but still emits the success event.
                        // Items are appended without clearing, so each call adds to what earlier
                        // calls loaded.
                        if (!data.isNullOrEmpty())
                            hotSearches.addAll(data)
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.LoadNewsMoreLoading)}
                    }
                    is Result.Failure -> {
                        viewStateSubject.update { copy(target = false, errors = result.error, uiEvent = null) }
                    }
                    is Result.Empty -> {
                        // Unlike the search requests, this sets target on Empty whatever the
                        // caller's intent.
                        viewStateSubject.update { copy(target = true, errors = null, uiEvent = null) }
                    }
                    else -> Unit
                }
            }

    }

    fun insertComment(id: String, content: String, position:Int) {

        // Without a non-empty session id the method returns before emitting any state, so the UI
        // receives no event at all.
        val userUID = SessionManager.getUserSession().sessionId

        if (userUID.isNullOrEmpty())
            return

        // The second argument sent with the comment is the device brand and model joined by one
        // space, e.g. brand "X" and model "Y" give "X Y".
        val userId = DeviceInfo2.getBrand() + " " + DeviceInfo2.getModel()

        // No ResultFactory step is applied here or in praise and share; the repository already
        // returns an Either.
        contentRepo.addComment(userUID, userId, content, id, "post")

            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        // position is passed back unchanged in the event to identify the row the
                        // request came from.
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertCommentSuccess(result.data, position)) }
                    }
                    is Result.Failure -> {
                        val throwable = result.error
                        // A SimpleMessageError supplies its own message, and any other error falls
                        // back to fixed text. The error goes in uiEvent with errors left null, so
                        // the screen's error state is not replaced.
                        val errorMsg = if(throwable is Errors.SimpleMessageError) throwable.msg else "评论失败"
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertCommentError(errorMsg)) }
                    }
                    is Result.Empty -> {
                        // The Loading item falls into the else branch; this Empty item, emitted
                        // first, is what carries the loading event.
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertCommentLoading) }
                    }
                    else -> Unit
                }
            }

    }



    /**
     * Unlike insertComment and insertShare, position comes first here.
     */
    fun insertPraise(position:Int, id: String, title: String, contentUser: String) {
        val userUID = SessionManager.getUserSession().sessionId
        if (userUID.isNullOrEmpty())
            return

        contentRepo.addPraise(userUID, title, id, "post", contentUser)
            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }
                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertPraiseSuccess(result.data, position)) }
                    }
                    is Result.Failure -> {
                        val throwable = result.error
                        val errorMsg = if(throwable is Errors.SimpleMessageError) throwable.msg else "点赞失败"
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertPraiseError(errorMsg)) }
                    }
                    is Result.Empty -> {
                        // Praise emits the same loading event that comments use.
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertCommentLoading) }
                    }
                    else -> Unit
                }
            }
    }

    fun insertShare(id: String, title: String, position:Int) {
        val userUID = SessionManager.getUserSession().sessionId
        if (userUID.isNullOrEmpty())
            return

        // Share sends only the session id, title, id and the post type.
        contentRepo.addShare(userUID, title, id, "post")
            .map { result ->
                when (result) {
                    is Either.Right -> {
                        Result.success(result.value)
                    }
                    is Either.Left -> {
                        Result.failure(result.value)
                    }                }
            }
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn { Result.failure(it) }
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertShareSuccess(result.data, position)) }
                    }
                    is Result.Failure -> {
                        val throwable = result.error
                        val errorMsg = if(throwable is Errors.SimpleMessageError) throwable.msg else "分享失败"
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertShareError(errorMsg)) }
                    }
                    is Result.Empty -> {
                        viewStateSubject.update { copy(target = false, errors = null, uiEvent = UiEvent.InsertCommentLoading) }
                    }
                    else -> Unit
                }
            }
    }



    /////////////////////////////
    /////Generic operations/////
    ///////////////////////////
    private fun handleNewsResult(loadType: LoadType, newsItems: List<ChannelNewsEntity>?){

        // Init and Refresh rebuild the list from scratch, and LoadMore appends to it.
        val isLoadMore = loadType == LoadType.LoadMore

        if(!isLoadMore)
            this@SearchViewModel.newsItems.clear()

        newsItems?.let {
            for(item in newsItems){
                // 7: activity item, 3: regular news item
                this@SearchViewModel.newsItems.add(NewsMultipleEntity(
                    if(item.activeType == "Active") 7 else 3,item))
            }
        }

        // The offset counts every returned item of both types, e.g. Init returning 8 sets
        // pageOffset to 8, then a LoadMore returning 3 moves it to 11.
        val size = newsItems?.size ?: 0

        if(loadType == LoadType.LoadMore)
            pageOffset += size
        else
            pageOffset = size

        // For Init and Refresh the flag is true when fewer than 8 items came back, e.g. 5 gives
        // true. For LoadMore it is true only when the page was empty.
        val uiEvent = when (loadType) {
            // this.newsItems is the merged field, not the page argument, so an Init or Refresh
            // that leaves it empty emits LoadPostInitLoading instead of a success event.
            LoadType.Init, LoadType.Refresh -> if(this.newsItems.isEmpty()) {
                UiEvent.LoadPostInitLoading
            } else UiEvent.LoadNewsInitSuccess(
                size < 8
            )
            LoadType.LoadMore -> UiEvent.LoadNewsMoreSuccess(
                size == 0
            )
        }

        // Clearing errors keeps an earlier failure from persisting after a successful page.
        viewStateSubject.update {
            copy(
                target = false,
                uiEvent = uiEvent,
                errors = null
            )
        }
    }

    private fun handlePostsResult(loadType: LoadType, posts: List<PostEntity>){

        // Follows the same list and offset rules as handleNewsResult, with a page size of 5 and a
        // list that is never null.
        val isLoadMore = loadType == LoadType.LoadMore

        if(!isLoadMore)
            this@SearchViewModel.posts.clear()

        this@SearchViewModel.posts.addAll(posts)

        val size = posts.size

        if(loadType == LoadType.LoadMore)
            pageOffset += size
        else
            pageOffset = size

        val uiEvent = when (loadType) {
            // An empty post list after Init or Refresh emits LoadPostMoreLoading. Otherwise the
            // flag is true when fewer than 5 posts arrived, e.g. 5 gives false and 4 gives true.
            LoadType.Init, LoadType.Refresh -> if(this.posts.isEmpty()) {
                UiEvent.LoadPostMoreLoading
            } else UiEvent.LoadPostInitSuccess(
                size < 5
            )
            LoadType.LoadMore -> UiEvent.LoadPostMoreSuccess(
                size == 0
            )
        }

        viewStateSubject.update {
            copy(
                target = false,
                uiEvent = uiEvent,
                errors = null
            )
        }
    }

    // Emits a state derived from the current one; the subject is expected to always hold a value
    private inline fun BehaviorSubject<SearchViewState>.update(map: SearchViewState.() -> SearchViewState) {
        // The new state is copied from the latest one, so fields a handler does not set carry over
        // unchanged.
        val oldValue = value
            ?: throw NullPointerException("BehaviorSubject<${SearchViewState::class.java}> not contain value.")
        onNext(oldValue.map())
    }

    /**
     * Returns the live list, not a copy; it changes as later pages arrive.
     */
    fun getPostsList() = posts

    fun getHotWordsList() = hotWords

    fun getHotSearchesList() = hotSearches

    fun getNewsItemsList() = newsItems


    /**
     * hide() stops callers from pushing states into the subject, and distinctUntilChanged drops
     * any state equal to the one just emitted.
     */
    fun getViewState(): Observable<SearchViewState> = viewStateSubject.hide().distinctUntilChanged()


    fun search(loadType: LoadType, keyword: String){

        // Init and Refresh always restart at offset 0, and only LoadMore continues from
        // pageOffset. For example, after an Init of 8 news items and one LoadMore of 8, the next
        // LoadMore asks for offset 16.
        val offset = if(loadType == LoadType.LoadMore) pageOffset else 0

        // searchType is read at call time. Because pageOffset is shared, a LoadMore after
        // switching modes continues from the other mode's count until an Init or Refresh resets
        // it.
        if(searchType!=MODE_POSTS)
            loadSearchResults(loadType,keyword,offset)
        else
            loadSearchPosts(loadType, keyword,offset)
    }


    companion object {
        const val MODE_NEWS = 1
        const val MODE_POSTS = 2

    }
}
