/*
 * Drives a user's post list screen. It loads pages of the user's posts into mDataList and sends
 * comment, praise and share requests for single posts, folding each outcome into one
 * PostListViewState held in a BehaviorSubject. Every request follows the same path: a repository
 * call is mapped from Either to Result, prefixed with idle and loading results, has thrown errors
 * turned into failures, and is bound to this view model's scope. Its subscriber then copies the
 * current state with new loading, error and viewAction values. loadedCount and mDataList are
 * shared between page loads, so a LoadMore continues from whatever the earlier Init or Refresh
 * left there.
 */
package app.post.list

import app.community.repo.CommunityRepository2
import app.data.result.Result
import arrow.core.Either
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.prefs.DeviceInfo
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class PostListViewModel constructor(
    private val userRepo: PostRepository,
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Starts with the idle state, so value is non-null from construction; the null checks before
     * each copy only throw if that stops holding.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault<PostListViewState>(PostListViewState.idle())
    /**
     * Number of posts fetched so far; it is the offset for the next LoadMore and is reset by each
     * successful Init or Refresh.
     */
    private var loadedCount = 0
    /**
     * Must be set before requestPageData; a null or empty value turns a page request into a
     * UserNotExist error with no network call.
     */
    var userId: String? = null

    fun observeViewState(): Observable<PostListViewState> {
        // hide keeps callers from pushing states into the subject; distinctUntilChanged drops a
        // state equal to the previous one, so repeating the same copy reaches observers once.
        return mViewStateSubject.hide().distinctUntilChanged()
    }

    /**
     * Loads one page for userId: Init and Refresh read from offset 0 and replace the list, while
     * LoadMore reads from loadedCount and appends to it.
     */
    fun requestPageData(loadType: LoadType) {
        Timber.d("requestPageData() with userID = [$userId]")
        if (userId.isNullOrEmpty()) {
            // Stops here without a request: loading is turned off, the view action cleared and the
            // error set to UserNotExist.
            mViewStateSubject.onNext(
                (mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value."))
                    .copy(loading = false, error = Errors.UserNotExist, viewAction = null)
            )
            return
        }
        // only LoadMore continues after the posts already loaded
        val initialLoadOffset = 0
        // Example: Init returns 10 posts, so loadedCount becomes 10; a following LoadMore asks for
        // offset 10 and, on getting 5 posts, raises it to 15.
        val offset = if (loadType == LoadType.LoadMore) loadedCount else initialLoadOffset

        // startWith prepends, so the later call runs first: subscribers see idle, then loading,
        // then the mapped server result. onErrorReturn sits after them, so a thrown error ends the
        // stream as a failure result instead of an error signal.
        contentRepo.getUserPosts(SessionManager.getInstance().sessionId, userId!!, offset)
            .compose(ResultFactory.create())
            .map(PostListResultMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(PostListErrorMapper)
            .`as`(autoDisposable(this))
            .subscribe {
                when (it) {
                    is Result.Success -> {
                        // Appends first; for LoadMore that is the final list, while Init and
                        // Refresh clear it below and add the page again, leaving only the new
                        // page.
                        mDataList.addAll(it.data)
                        if (loadType == LoadType.LoadMore) {
                            loadedCount += it.data.size
                        } else {
                            mDataList.clear()
                            mDataList.addAll(it.data)
                            // Example: a Refresh returning 8 posts after loads totalling 15 resets
                            // both the list and the count to 8.
                            loadedCount = it.data.size
                        }
                        // For Init or Refresh, an empty list gives Loading, fewer than 8 posts
                        // gives Hidden and 8 or more gives Empty, so 0 posts gives Loading, 5
                        // gives Hidden and 10 gives Empty. For LoadMore, any new post gives
                        // Dismissed and none gives Cleared.
                        val viewAction = when (loadType) {
                            LoadType.Init, LoadType.Refresh -> {
                                if (mDataList.isEmpty()) {
                                    PostActionResult.Loading
                                } else if (it.data.size < 8) {
                                    PostActionResult.Hidden
                                } else {
                                    PostActionResult.Empty
                                }
                            }
                            LoadType.LoadMore -> {
                                if (it.data.isNotEmpty()) {
                                    PostActionResult.Dismissed
                                } else {
                                    PostActionResult.Cleared
                                }
                            }
                        }
                        // error is reset to null so a previous failure is not carried into the new
                        // state.
                        mViewStateSubject.onNext(
                            (mViewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value."))
                                .copy(loading = false, error = null, viewAction = viewAction)
                        )
                    }
                    is Result.Failure -> {
                        mViewStateSubject.onNext(
                            (mViewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value."))
                                .copy(
                                    loading = false, viewAction = null, error = when (loadType) {
                                        // Only Init passes the server's own error through; Refresh
                                        // and LoadMore replace it with fixed errors whatever the
                                        // cause.
                                        LoadType.Init -> it.error
                                        LoadType.Refresh -> Errors.RefreshError
                                        LoadType.LoadMore -> Errors.LoadMoreError
                                    }
                                )
                        )
                    }
                    is Result.Empty -> {
                        // loading stays true only for Init, so an Empty result keeps a first load
                        // in its loading state, while Refresh and LoadMore turn it off.
                        mViewStateSubject.onNext(
                            (mViewStateSubject.value
                                ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value."))
                                .copy(
                                    loading = loadType == LoadType.Init, error = null, viewAction = null
                                )
                        )
                    }
                }
            }
    }

    /**
     * Posts shown by the list; changed only by successful page loads and read by callers directly.
     */
    val mDataList = ArrayList<PostEntity>()

    /**
     * Sends a comment on post id; position is only carried into InsertCommentSuccess alongside the
     * returned string.
     */
    fun submitComment(id: String, content: String, position: Int) {
        val sessionId = SessionManager.getInstance().sessionId
        // Without a session the call returns at once and no state is emitted.
        if (sessionId.isNullOrEmpty()) return

        // The device brand and model, joined by a space, are sent with the comment, and the
        // content type is the literal post.
        contentRepo.addComment(sessionId,
            DeviceInfo.brand + " " + DeviceInfo.model,
            content,
            id,
            "post")
            .map(CommentResultMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(CommentErrorMapper)
            .`as`(autoDisposable(this))
            .subscribe {
                when (it) {
                    is Result.Success -> {
                        mViewStateSubject.onNext((mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.InsertCommentSuccess(it.data, position)
                        ))
                    }
                    is Result.Empty -> {
                        // An Empty result sets viewAction to Idle, replacing whatever action the
                        // previous state held.
                        mViewStateSubject.onNext((mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.Idle
                        ))
                    }
                    is Result.Failure -> {
                        val currentState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")
                        // Only SimpleMessageError carries a message to show; any other error
                        // becomes a fixed fallback text. The error field stays null because the
                        // failure is reported through the view action.
                        val errorMsg = if (it.error is Errors.SimpleMessageError) {
                            it.error.msg
                        } else "评论失败"
                        mViewStateSubject.onNext(currentState.copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.InsertCommentError(errorMsg)
                        ))
                    }
                }
            }
    }

    /**
     * Same flow as submitComment, sending a praise with title and contentUser; the success action
     * carries the returned string and position.
     */
    fun submitPraise(position: Int, id: String, title: String, contentUser: String) {
        val sessionId = SessionManager.getInstance().sessionId
        if (sessionId.isNullOrEmpty()) return

        contentRepo.addPraise(sessionId, title, id, "post", contentUser)
            .map(PraiseResultMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(PraiseErrorMapper)
            .`as`(autoDisposable(this))
            .subscribe {
                when (it) {
                    is Result.Success -> {
                        mViewStateSubject.onNext((mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.InsertPraiseSuccess(it.data, position)
                        ))
                    }
                    is Result.Empty -> {
                        mViewStateSubject.onNext((mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.Idle
                        ))
                    }
                    is Result.Failure -> {
                        val currentState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")
                        // Same rule as for comments: the server message for SimpleMessageError,
                        // otherwise a fixed fallback text.
                        val msg = if (it.error is Errors.SimpleMessageError) {
                            it.error.msg
                        } else "点赞失败"
                        mViewStateSubject.onNext(currentState.copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.InsertPraiseError(msg)
                        ))
                    }
                }
            }
    }

    /**
     * Same flow as submitComment for a share; a missing session means no request and no state
     * change.
     */
    fun submitShare(id: String, title: String, position: Int) {
        val sessionId = SessionManager.getInstance().sessionId
        if (sessionId.isNullOrEmpty()) return

        contentRepo.addShare(sessionId, title, id, "post")
            .map(ShareResultMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(ShareErrorMapper)
            .`as`(autoDisposable(this))
            .subscribe {
                when (it) {
                    is Result.Success -> {
                        mViewStateSubject.onNext((mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.InsertShareSuccess(it.data, position)
                        ))
                    }
                    is Result.Empty -> {
                        mViewStateSubject.onNext((mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")).copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.Idle
                        ))
                    }
                    is Result.Failure -> {
                        val currentState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostListViewState::class.java}> not contain value.")
                        // Same message rule as for comments and praises, with its own fallback
                        // text.
                        val msg = if (it.error is Errors.SimpleMessageError) {
                            it.error.msg
                        } else "分享失败"
                        mViewStateSubject.onNext(currentState.copy(
                            loading = false,
                            error = null,
                            viewAction = PostActionResult.InsertShareError(msg)
                        ))
                    }
                }
            }
    }

    /**
     * Turns the repository's Either into a Result: Right becomes success with its value, Left
     * becomes failure with its error. The praise, share and post list mappers below apply the same
     * rule to their own types.
     */
    private object CommentResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so a thrown error reaches the subscriber as a failure result and the
     * stream then completes instead of failing.
     */
    private object CommentErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable): Result<String> {
            return Result.failure(it)
        }
    }

    private object PraiseResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    private object PraiseErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable): Result<String> {
            return Result.failure(it)
        }
    }

    private object ShareResultMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    private object ShareErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(it: Throwable): Result<String> {
            return Result.failure(it)
        }
    }

    /**
     * Mapper for page loads; a Left becomes a failure whose error the Init branch shows unchanged.
     */
    private object PostListResultMapper : Function<Either<Errors, List<PostEntity>>, Result<List<PostEntity>>> {
        override fun apply(either: Either<Errors, List<PostEntity>>): Result<List<PostEntity>> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.failure(either.a)
            }
        }
    }

    private object PostListErrorMapper : Function<Throwable, Result<List<PostEntity>>> {
        override fun apply(it: Throwable): Result<List<PostEntity>> {
            return Result.failure(it)
        }
    }
}
