/*
 * Keeps a plate's post list and turns repository calls into view states, which it pushes through a
 * BehaviorSubject seeded with an idle state. loadPosts asks for pages of five posts at a tracked
 * offset, and applyPosts merges each page into the shared posts list and picks an InsertResult.
 * sendComment, sendPraise and sendShare each send one action and report success or failure
 * together with the list position the caller passed in. Every state is a copy of the current one,
 * so fields a step does not set carry over. Each subscription is disposed with this ViewModel's
 * scope.
 */
package app.feed.insert

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.prefs.DeviceInfo as DeviceInfo2
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * <pre>
 *    desc   :  帖子相关ViewModel
 * </pre>
 */
class PostViewModel(
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * loadPosts reads this when it is called. If it is null or empty, loadPosts does nothing.
     */
    var plateId: String? = null
    /**
     * In loadPosts, 1 sends houseType "-1" and 3 requires a logged-in user whose id is sent. Any
     * other value sends neither.
     */
    var plateType: Int? = null
    /**
     * Count of posts fetched so far. It is the start position for the next LoadMore and is reset
     * by every Init or Refresh.
     */
    private var offset = 0
    /**
     * Shared list that applyPosts changes in place. The view is expected to read it after each
     * InsertResult.
     */
    val posts = arrayListOf<PostEntity>()
    /**
     * hide() gives out a read-only stream, so only this class can push states.
     */
    val viewState: Observable<PlatePostViewState>
        get() = mViewStateSubject.hide()
    /**
     * Seeded with an idle state, so the value is present from construction onward.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(PlatePostViewState.idle())

    /**
     * Every state change copies this value. It throws only if the subject has no value.
     */
    private fun currentViewState(): PlatePostViewState = mViewStateSubject.value
        ?: throw NullPointerException("BehaviorSubject<${PlatePostViewState::class.java}> not contain value.")

    /**
     * Merges a page into posts, updates offset, then emits a cleared state carrying the matching
     * InsertResult.
     */
    private fun applyPosts(type: LoadType, post: List<PostEntity>) {
        val insertResult = when (type) {
            LoadType.Init, LoadType.Refresh -> {
                posts.clear()
                posts.addAll(post)
                offset = post.size
                // The check against 5 matches the page size requested in loadPosts. For example, 0
                // posts gives Pending, 3 gives Refreshing and 5 gives Dismissed.
                if (posts.isEmpty()) InsertResult.Pending
                else if (post.size < 5) InsertResult.Refreshing
                else InsertResult.Dismissed
            }
            // Appends the page. For example, offset 5 plus 3 new posts becomes 8. An empty page
            // gives Hidden.
            LoadType.LoadMore -> {
                posts.addAll(post)
                offset += post.size
                if (post.isNotEmpty()) InsertResult.Completed else InsertResult.Hidden
            }
        }

        // Clears the loading flag and any error along with setting the event.
        currentViewState().copy(
            isLoading = false,
            error = null,
            uiEvent = insertResult
        ).let { state -> mViewStateSubject.onNext(state) }
    }

    private fun applyCommentResult(commentId: String, position: Int) {
        currentViewState().copy(
            isLoading = false,
            error = null,
            uiEvent = InsertResult.CommentSuccess(commentId,position)
        ).let { state -> mViewStateSubject.onNext(state) }
    }

    private fun applyPraiseResult(praiseId: String, position: Int) {
        currentViewState().copy(
            isLoading = false,
            error = null,
            uiEvent = InsertResult.PraiseSuccess(praiseId,position)
        ).let { state -> mViewStateSubject.onNext(state) }
    }

    private fun applyShareResult(shareId: String, position: Int) {
        currentViewState().copy(
            isLoading = false,
            error = null,
            uiEvent = InsertResult.ShareSuccess(shareId,position)
        ).let { state -> mViewStateSubject.onNext(state) }
    }

    /**
     * Adds a comment of type "post" to item id, sending the device brand and model as a string.
     */
    fun sendComment(id: String, content: String, position: Int) {
        val sessionId = SessionManager.instance.getSessionId()
        // With no session the call returns silently and emits no state.
        if (sessionId  == null || sessionId.isEmpty()) {
            return
        }
        // The last startWith comes first in the output, so the order is empty, loading, then the
        // mapped result. onErrorReturn is the last step, so an error anywhere upstream arrives as
        // a Failure.
        val uri = contentRepo.addComment(sessionId, DeviceInfo2.brand + " " + DeviceInfo2.model, content, id,"post")
            .map(CommentResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(CommentErrorMapper)

        // Disposed along with this ViewModel's scope.
        uri.`as`(autoDisposable(this))
            .subscribe {b ->
                when (b) {
                    is Result.Empty -> {
                        // Resets the event to Idle before the result arrives, so a new success or
                        // error event replaces this Idle state.
                        currentViewState().copy(
                            isLoading = false,
                            error = null,
                            uiEvent = InsertResult.Idle
                        ).let { state -> mViewStateSubject.onNext(state) }
                    }
                    is Result.Failure -> {
                        // Error stays null. The message goes in the event instead: the server text
                        // for SimpleMessageError, otherwise a fixed fallback.
                        currentViewState().copy(
                            isLoading = false,
                            error = null,
                            uiEvent = InsertResult.CommentError(if(b.error is Errors.SimpleMessageError) {
                                b.error.msg
                            } else {
                                "评论失败"
                            })
                        ).let { state -> mViewStateSubject.onNext(state) }

                    }
                    is Result.Success -> {
                        // Passes the returned id and the caller's position on in the success
                        // event.
                        applyCommentResult(b.data,position)
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Its parameter order differs from sendComment and sendShare, because position comes first. It
     * follows the same session check, stream order and state handling as sendComment.
     */
    fun sendPraise(position: Int,id: String, title: String,contentUser: String) {
        val sessionId = SessionManager.instance.getSessionId()
        if (sessionId  == null || sessionId.isEmpty()) {
            return
        }
        val uri = contentRepo.addPraise(sessionId, title, id,"post",contentUser)
            .map(PraiseResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(PraiseErrorMapper)

        uri.`as`(autoDisposable(this))
            .subscribe { b ->
                when (b) {
                    is Result.Empty -> {
                        currentViewState().copy(
                            isLoading = false,
                            error = null,
                            uiEvent = InsertResult.Idle
                        ).let { state -> mViewStateSubject.onNext(state) }
                    }
                    is Result.Failure -> {
                        currentViewState().copy(
                            isLoading = false,
                            error = null,
                            uiEvent = InsertResult.PraiseError(if(b.error is Errors.SimpleMessageError) {
                                b.error.msg
                            } else {
                                "点赞失败"
                            })
                        ).let { state -> mViewStateSubject.onNext(state) }

                    }
                    is Result.Success -> {
                        applyPraiseResult(b.data,position)
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Same flow as sendComment, using share mappers, ShareError and ShareSuccess.
     */
    fun sendShare(id: String, title: String,position: Int) {
        val sessionId = SessionManager.instance.getSessionId()
        if (sessionId  == null || sessionId.isEmpty()) {
            return
        }
        val uri = contentRepo.addShare(sessionId, title, id,"post")
            .map(ShareResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ShareErrorMapper)

        uri.`as`(autoDisposable(this))
            .subscribe { b ->
                when (b) {
                    is Result.Empty -> {
                        currentViewState().copy(
                            isLoading = false,
                            error = null,
                            uiEvent = InsertResult.Idle
                        ).let { state -> mViewStateSubject.onNext(state) }
                    }
                    is Result.Failure -> {
                        currentViewState().copy(
                            isLoading = false,
                            error = null,
                            uiEvent = InsertResult.ShareError(if(b.error is Errors.SimpleMessageError) {
                                b.error.msg
                            } else {
                                "分享失败"
                            })
                        ).let { state -> mViewStateSubject.onNext(state) }

                    }
                    is Result.Success -> {
                        applyShareResult(b.data,position)
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Requests one page of up to five posts. Init and Refresh start at 0, and LoadMore starts at
     * offset.
     */
    fun loadPosts(loadType: LoadType) {
        val plateId = this.plateId
        val userId = SessionManager.instance.getUserInfo()?.id
        if (plateId == null || plateId.isEmpty()) return
        // Plate type 3 needs a logged-in user. Without one, it emits NotLoginError and sends no
        // request.
        if (plateType != null && plateType == 3) {
            if(userId  == null || userId.isEmpty()) {
                currentViewState().copy(
                    isLoading = false,
                    error = Errors.NotLoginError,
                    uiEvent = null
                ).let { state -> mViewStateSubject.onNext(state) }
                return
            }
        }

        val p = when (loadType) {
            LoadType.Init, LoadType.Refresh -> 0
            LoadType.LoadMore -> offset
        }

        val sessionId = SessionManager.instance.getSessionId()
        // Only plate type 1 sends houseType "-1". All other types send null.
        val houseType = if (plateType != null && plateType == 1) "-1" else null
        // The user id is read again here and is sent only for type 3.
        val userId2 = if (plateType != null && plateType == 3) {
            SessionManager.instance.getUserInfo()?.id
        } else null
        // Arguments are plate, session, house type, user, page size 5 and start position p. The
        // session may be null here.
        val uri = contentRepo.getPlatePosts(plateId, sessionId, houseType,userId2,5, p)
            .compose(ResultFactory.create())
            .map(PostListResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(PostListErrorMapper)

        uri.`as`(autoDisposable(this))
            .subscribe { b ->
                when (b) {
                    is Result.Empty -> {
                        // Shows the loading flag only on Init, so Refresh and LoadMore keep the
                        // list visible without the full loading flag.
                        currentViewState().copy(
                            isLoading = loadType == LoadType.Init,
                            error = null,
                            uiEvent = null
                        ).let { state -> mViewStateSubject.onNext(state) }
                    }
                    is Result.Failure -> {
                        // Only Init keeps the real error. Refresh and LoadMore replace it with
                        // generic RefreshError or LoadMoreError.
                        currentViewState().copy(
                            isLoading = false, error = when (loadType) {
                                LoadType.Init -> b.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }, uiEvent = null
                        ).let { state -> mViewStateSubject.onNext(state) }
                    }
                    is Result.Success -> {
                        // offset changes only on success, so a failed LoadMore can be retried at
                        // the same position.
                        applyPosts(loadType, b.data)
                    }
                    else -> Unit
                }
            }
    }
}
