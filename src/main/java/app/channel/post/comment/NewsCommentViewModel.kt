/*
 * Holds the comment list for one container and drives three server calls: loading comments in
 * pages, praising a comment, and posting a new comment. Each call runs an RxJava chain that turns
 * the repository's Either into a Result, prepends an empty and a loading marker, and folds any
 * thrown error into a result. Each chain is disposed with this view model's scope. Every
 * subscriber reads the current state from viewStateSubject, copies it with new loading, error and
 * event fields, and pushes it back, so all three flows share that one state. container must hold a
 * non-empty id before loadComments or postComment, or they return without a request.
 */
package app.channel.post.comment

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.prefs.DeviceInfo as DeviceInfo2
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.resp.DetailCommentData
import com.altetia.bj.etown.model.resp.NewsCommentResp
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class NewsCommentViewModel(private val repository: CommunityRepository2, private val schedulerProvider: SchedulerProvider) : ScopedLifecycleViewModel() {
    var container: ContainerBean? = null
    /**
     * Number of comments fetched since the last Init or Refresh; it is the server offset for the
     * next LoadMore.
     */
    private var loadedCount = 0
    /**
     * Seeded with the initial state so value is non-null when the first result arrives; the null
     * checks in the subscribers depend on this.
     */
    private val viewStateSubject: BehaviorSubject<PostCommentViewState> = BehaviorSubject.createDefault(PostCommentViewState.createInitial())
    internal val viewState : Observable<PostCommentViewState>
        /**
         * Observers get a read-only stream; a state equal to the previous one by data-class
         * equality is dropped, so the same event produced twice in a row reaches the UI once.
         */
        internal get() = viewStateSubject.hide().distinctUntilChanged()


    /**
     * Accumulated list shown to the UI; mapLoadResult clears it on Init and Refresh and appends to
     * it on LoadMore.
     */
    val comments = ArrayList<DetailCommentData>()

    fun loadComments(loadType: LoadType) {
        val containerId = (container?.id)
        if (containerId==null||containerId.isEmpty()){
            return
        }

        // Example: after an Init returning 20 items loadedCount is 20, so LoadMore asks from
        // offset 20; Init and Refresh start at 0.
        val offset = if (loadType==LoadType.LoadMore) loadedCount else 0
        val id = container?.id!!
        val sessionId = SessionManager.instance().sessionId
        val userInfo = SessionManager.instance().userInfo
        val uid = userInfo?.id
        // startWith calls prepend in reverse order, so the subscriber sees Empty first, then
        // loading, then the mapped response; onErrorReturn comes last so a thrown error anywhere
        // above becomes a result instead of ending the stream with an exception.
        repository.getNewsComments( id, sessionId, uid,offset)
                .compose(ResultFactory.create())
                .map(LoadResultMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(LoadErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    val currentViewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostCommentViewState::class.java}> not contain value.")
                    // Only Empty, Failure and Success change state; any other result kind is
                    // ignored without emitting.
                    val viewState: PostCommentViewState = when (result) {
                        is Result.Empty -> {
                            // isLoading is true only for Init; error and the previous event are
                            // cleared so they are not shown again.
                            currentViewState.copy(isLoading = loadType == LoadType.Init, error = null, uiEvent = null)
                        }

                        is Result.Failure -> {
                            // Init keeps the real error, while Refresh and LoadMore report fixed
                            // error markers.
                            currentViewState.copy(isLoading = false, error = when (loadType) {
                                LoadType.Init -> result.error
                                LoadType.Refresh -> Errors.RefreshError
                                else -> Errors.LoadMoreError
                            }, uiEvent = null)
                        }

                        is Result.Success -> {
                            // mapLoadResult updates comments and loadedCount before the new state
                            // is pushed, so observers reading comments see the new list.
                            val uiEvent = mapLoadResult(result, loadType)
                            currentViewState.copy(isLoading = false, error = null, uiEvent = uiEvent)
                        }
                        else -> return@subscribe
                    }

                    viewStateSubject.onNext(viewState)
                }

    }


    /** 构造UI事件 */
    private fun mapLoadResult(res: Result.Success<NewsCommentResp>,
                              loadType: LoadType): CommentEvent {
        //需要刷新数据
        if (loadType != LoadType.LoadMore) {
            comments.clear()
        }
        val data = res.data

        val commentData = data.commentData.datas
        comments.addAll(commentData)
        //加载更多保存偏移量
        if (loadType == LoadType.LoadMore) {
            // Example: loadedCount 20 plus a page of 15 gives 35; an empty page leaves it
            // unchanged.
            loadedCount += commentData.size
        }else{
            // Init or Refresh resets the count to this page's size alone.
            loadedCount =  commentData.size
        }

        // First-page outcomes: 0 items gives Empty, 1 to 7 gives PartialPage, 8 or more gives
        // DataReplaced; for LoadMore only emptiness matters.
        return if (loadType == LoadType.Init || loadType == LoadType.Refresh) {
            when {
                commentData.isEmpty() -> CommentEvent.Empty
                commentData.size < 8 -> CommentEvent.PartialPage
                else -> CommentEvent.DataReplaced
            }
        } else {
            when {
                commentData.isEmpty() -> CommentEvent.EmptyMore
                else -> CommentEvent.FullMore
            }
        }
    }

    /**
     * Maps the Either.Right case to success and the Either.Left case to an error result.
     */
    object LoadResultMapper : Function<Either<Errors, NewsCommentResp>, Result<NewsCommentResp>> {
        override fun apply(either: Either<Errors, NewsCommentResp>):
                Result<NewsCommentResp> = when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.error(either.a)
        }
    }

    /**
     * Turns any exception from the load chain into an error result so the stream ends with a value
     * rather than an error.
     */
    object LoadErrorMapper : Function<Throwable, Result<NewsCommentResp>> {
        override fun apply(it: Throwable): Result<NewsCommentResp> = Result.error(it)
    }
    /**
     * Praises one comment; position is passed through to the success event so the UI can find the
     * row. Returns without a request when the session id is null or empty.
     */
    fun  praiseComment(position: Int,id: String, title: String,contentUser: String){

        val userInfo = SessionManager.instance().sessionId

       if (userInfo.isNullOrEmpty()){
           return
       }
        // Same prepend order as loading: Empty, then loading, then the server result.
        repository.addPraise(userInfo,title,id,"comment",contentUser)
                .map(PraiseResultMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(PraiseErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    val currentViewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostCommentViewState::class.java}> not contain value.")
                    val viewState: PostCommentViewState = when (result) {
                        is Result.Empty -> {
                            // Empty maps to a ShowLoading event instead of the isLoading flag,
                            // leaving the list's loading state untouched.
                            currentViewState.copy(isLoading = false, error = null, uiEvent = CommentEvent.ShowLoading)
                        }

                        is Result.Failure -> {
                            // A SimpleMessageError shows the server's msg; any other error,
                            // including a thrown exception, falls back to a fixed text.
                            currentViewState.copy(isLoading = false, error = null,uiEvent = CommentEvent.OperationFailed(if (result.error is Errors.SimpleMessageError) result.error.msg else "点赞失败"))
                        }

                        is Result.Success -> {
                            // result.data is the server's string response, delivered together with
                            // position.
                            currentViewState.copy(isLoading = false, error = null, uiEvent = CommentEvent.PraiseSucceeded(result.data,position))
                        }
                        else -> return@subscribe
                    }

                    viewStateSubject.onNext(viewState)
                }
    }

    /**
     * Same Either-to-Result mapping as LoadResultMapper, typed for the string praise response.
     */
    object  PraiseResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>):
                Result<String> = when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.error(either.a)
        }
    }
    /**
     * Converts a thrown exception in the praise chain into an error result.
     */
    object PraiseErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable): Result<String> = Result.error(it)
    }
    /**
     * Posts content to the current container; skipped when the container id or the session id is
     * null or empty.
     */
    fun postComment(content:String){
        val userInfo = SessionManager.instance().sessionId
        val containerId = container?.id
        if (containerId.isNullOrEmpty()||userInfo.isNullOrEmpty()){
            return
        }
        // The device text sent with the comment is brand and model joined by one space.
        repository.addComment(
                userInfo,
                DeviceInfo2.brand + " " + DeviceInfo2.model,
                content,
                containerId,
                "post"
        ).map(PostResultMapper)
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn(PostErrorMapper)
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe { result ->
                    val currentViewState = viewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostCommentViewState::class.java}> not contain value.")
                    val viewState: PostCommentViewState = when (result) {
                        is Result.Empty -> {
                            currentViewState.copy(isLoading = false, error = null, uiEvent = CommentEvent.ShowLoading)
                        }

                        is Result.Failure -> {
                            // Same fallback rule as praising: a SimpleMessageError's msg,
                            // otherwise a fixed text.
                            currentViewState.copy(
                                    isLoading = false,
                                    error = null,
                                    uiEvent = CommentEvent.ErrorMessage(if (result.error is Errors.SimpleMessageError) result.error.msg else "评论失败")
                            )
                        }

                        is Result.Success -> {
                            // CommentSubmitted carries the server's string response.
                            currentViewState.copy(isLoading = false, error = null, uiEvent = CommentEvent.CommentSubmitted(result.data))
                        }
                        else -> return@subscribe
                    }
                    viewStateSubject.onNext(viewState)
                }

    }
    /**
     * Same Either-to-Result mapping, typed for the string response of posting.
     */
    object PostResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>):
                Result<String> = when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.error(either.a)
        }
    }

    /**
     * Converts a thrown exception in the post chain into an error result.
     */
    object PostErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable): Result<String> = Result.error(it)
    }
}
