/*
 * Drives a post detail screen: it loads a post, reads its collection flag, and sends shares,
 * comments and collect or uncollect requests through the community repository. Each request
 * becomes a stream of Result values. A mapper object turns the repository's Either into Success or
 * Failure, and onErrorReturn turns a thrown error into Failure too. The subscribers fold each
 * result into a copy of the last state held in one BehaviorSubject. Callers must set container and
 * call requestPostInfo first, because every write action returns early while post is null.
 */
package app.post.detail

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.prefs.DeviceInfo
import app.rx.RxSchedulers
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import arrow.core.Either
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.resp.NewsInteractResp
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class PostDetailPresenter(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Input for requestPostInfo, which reads only its id; a null container or an empty id stops
     * the request before any state is emitted.
     */
    var container: ContainerBean? = null
    /**
     * Set only when requestPostInfo succeeds. insertShare, actionInsertComment and both collect
     * actions read its id, and its content where the call passes it, and return silently while it
     * is null.
     */
    var post: PostEntity? = null
    /**
     * Local mirror of the server collection flag. fetchNewsInteract sets it from collectionState,
     * and the collect subscribers set it to true or false on Success; toggleCollect uses it to
     * choose which request to send.
     */
    var collected: Boolean = false
        private set

    /**
     * Seeded with the idle state, so value is non-null from construction and the lastState reads
     * below do not throw. Every emission is a copy of the previous value, so fields not named in a
     * copy carry over.
     */
    private val mViewStateSubject: BehaviorSubject<PostDetailViewState> =
        BehaviorSubject.createDefault(PostDetailViewState.idle())

    /**
     * hide stops callers from casting back to the subject and pushing states. distinctUntilChanged
     * drops a new state that compares equal to the one before it, so a repeated identical copy
     * does not reach the view.
     */
    val viewState: Observable<PostDetailViewState>
        get() = mViewStateSubject.hide().distinctUntilChanged()

    /**
     * Picks the request from the cached flag. For example, with collected false it sends an
     * insert; when that succeeds collected becomes true, so the next call sends a delete. While a
     * request is still in flight the flag has not changed, so a second tap sends the same request
     * again.
     */
    fun toggleCollect() {
        if (collected) {
            actionDeleteCollect()
        } else if (!collected) {
            actionInsertCollect()
        }
    }

    /**
     * Loads the post for container's id and reports progress through isLoading, throwable and
     * applyState. Loading and Failure both clear applyState, so the view sees PostLoaded only on
     * the emission where the post arrived.
     */
    fun requestPostInfo() {
        val postID = container?.id
        if (postID.isNullOrEmpty()) {
            return
        }

        repository.getPostDetail(postID)
            .compose(RxSchedulers.applySchedulers())
            .map(PostDetailMapper)
            // emits idle first, then loading, before the request result
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(PostDetailErrorMapper)
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Loading -> {
                        // Reads the latest state and builds the next one from it, so fields from
                        // earlier calls, such as an applyState from another request, are kept
                        // unless overwritten here.
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(lastState.copy(isLoading = true, throwable = null, applyState = null))
                    }
                    is Result.Failure -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        // The error is kept in throwable with isLoading false, so the view can
                        // show it. A later Loading emission clears it again.
                        mViewStateSubject.onNext(lastState.copy(isLoading = false, throwable = result.error, applyState = null))
                    }
                    is Result.Success -> {
                        // Stored before the state is emitted, so an observer that reacts to
                        // PostLoaded already finds post set and can start share, comment or
                        // collect calls.
                        post = result.data
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.PostLoaded)
                        )
                    }
                }
                // Logs the state after every result, including the idle one that the when above
                // leaves unhandled.
                timber.log.Timber.d("requestPostInfo() -> ${mViewStateSubject.value}")
            }

    }

    /**
     * Fetches interaction data for a post and keeps only its collection flag. The session id is
     * passed without the emptiness check the write actions use. Idle, Loading and Failure
     * emissions are all ignored, so a failed fetch leaves collected and the view state as they
     * were.
     */
    fun fetchNewsInteract(postId: String) {
        repository.getNewsInteract(postId, SessionManager.instance.sessionId)
            .map(FetchInteractMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(FetchInteractErrorMapper)
            .autoDisposable(this)
            .subscribe { result ->
                if (result is Result.Success) {
                    // Assigned before InteractFetched is emitted, so the view can read collected
                    // when it handles that event.
                    collected = result.data.collectionState

                    val lastState = mViewStateSubject.value
                        ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                    mViewStateSubject.onNext(
                        lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.InteractFetched)
                    )
                }
            }
    }

    /**
     * Records a share of the current post with the literal type "post". Results only go to
     * ShareInsertObserver for logging, so a share never changes the view state.
     */
    fun insertShare() {
        val sessionId = SessionManager.instance.sessionId
        val post = this.post
        if (post == null || sessionId.isNullOrEmpty()) {
            return
        }

        repository.addShare(sessionId, post.content, post.id, "post")
            .map(InsertShareMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(InsertShareErrorMapper)
            .autoDisposable(this)
            .subscribe(ShareInsertObserver)

    }

    /**
     * Sends a comment together with a device label built from DeviceInfo brand and model,
     * separated by one space. The flow reports itself only through applyState events and keeps
     * isLoading false the whole time, so the global loading flag never shows a comment being sent.
     */
    fun actionInsertComment(content: String) {
        val sessionId = SessionManager.instance.sessionId
        val post = this.post
        if (post == null || sessionId.isNullOrEmpty()) {
            return
        }
        repository.addComment(
            sessionId,
            "${DeviceInfo.brand} ${DeviceInfo.model}",
            content,
            post.id, "post"
        )
            .map(InsertCommentMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(InsertCommentErrorMapper)
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Loading -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.CommentInsertLoading)
                        )
                    }
                    is Result.Failure -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        // A SimpleMessageError supplies its own text; any other error, including a
                        // thrown exception from onErrorReturn, falls back to the fixed message
                        // here.
                        val msg = when (result.error) {
                            is Errors.SimpleMessageError -> result.error.msg
                            else -> "评论失败"
                        }
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.CommentInsertError(msg))
                        )
                    }
                    is Result.Success -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        // result.data is the repository's String payload on success, passed to the
                        // view unchanged.
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.CommentInsertSuccess(result.data))
                        )
                    }
                }
            }

    }

    /**
     * Private: reached only through toggleCollect. Same guard and result handling as the comment
     * flow, but Success also flips collected to true.
     */
    private fun actionInsertCollect() {
        val sessionId = SessionManager.instance.sessionId
        val post = this.post
        if (post == null || sessionId.isNullOrEmpty()) {
            return
        }

        repository.addCollect(sessionId, post.content, post.id, "post")
            .map(InsertCollectMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(InsertCollectErrorMapper)
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Loading -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.CommentInsertLoading)
                        )
                    }
                    is Result.Failure -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        // The error text is chosen the same way as for comments, with its own
                        // fixed fallback message.
                        val msg = when (result.error) {
                            is Errors.SimpleMessageError -> result.error.msg
                            else -> "收藏失败"
                        }
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.InsertCollectError(msg))
                        )
                    }
                    is Result.Success -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        // Set before the success state is emitted, so the view and the next
                        // toggleCollect both see the new flag.
                        collected = true

                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.InsertCollectSuccess(result.data))
                        )
                    }
                }
            }
    }

    /**
     * Private counterpart of actionInsertCollect. Note the argument order: post id first, then
     * session id, which is the reverse of addCollect.
     */
    private fun actionDeleteCollect() {

        val sessionId = SessionManager.instance.sessionId
        val post = this.post
        if (post == null || sessionId.isNullOrEmpty()) {
            return
        }

        repository.deleteCollect(post.id, sessionId)
            .map(DeleteCollectMapper)
            .startWith(Result.loading())
            .startWith(Result.idle())
            .onErrorReturn(DeleteCollectErrorMapper)
            .autoDisposable(this)
            .subscribe { result ->
                when (result) {
                    is Result.Loading -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.CommentInsertLoading)
                        )
                    }
                    is Result.Failure -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        val msg = when (result.error) {
                            is Errors.SimpleMessageError -> result.error.msg
                            else -> "取消收藏失败"
                        }
                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.DeleteCollectError(msg))
                        )
                    }
                    is Result.Success -> {
                        val lastState = mViewStateSubject.value
                            ?: throw NullPointerException("BehaviorSubject<${PostDetailViewState::class.java}> not contain value.")
                        // Cleared only on Success, so after a failed delete collected stays true
                        // and the next toggle tries the delete again.
                        collected = false

                        mViewStateSubject.onNext(
                            lastState.copy(isLoading = false, throwable = null, applyState = PostDetailEvent.DeleteCollectSuccess(result.data))
                        )
                    }
                }
            }
    }

    /**
     * Arrow Either to Result: Right's value b becomes Success and Left's Errors a becomes Failure.
     * The insert-comment, insert-collect, share, delete-collect and fetch-interact mappers below
     * follow the same shape for their own payload types.
     */
    private object PostDetailMapper : Function<Either<Errors, PostEntity>, Result<PostEntity>> {
        override fun apply(either: Either<Errors, PostEntity>): Result<PostEntity> {
            return when (either) {
                is Either.Right -> {
                    Result.success(either.b)
                }
                is Either.Left -> {
                    Result.failure(either.a)
                }
            }
        }
    }

    /**
     * Used by onErrorReturn, so an exception in the stream becomes a Failure item and the stream
     * ends normally instead of reaching the subscriber's error path. Each ErrorMapper below plays
     * this role for its own stream.
     */
    private object PostDetailErrorMapper : Function<Throwable, Result<PostEntity>> {
        override fun apply(error: Throwable): Result<PostEntity> {
            return Result.failure(error)
        }
    }

    private object InsertCommentMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> {
                    Result.success(either.b)
                }
                is Either.Left -> {
                    Result.failure(either.a)
                }
            }
        }
    }

    private object InsertCommentErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(error: Throwable): Result<String> {
            return Result.failure(error)
        }
    }

    private object InsertCollectMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> {
                    Result.success(either.b)
                }
                is Either.Left -> {
                    Result.failure(either.a)
                }
            }
        }
    }

    private object InsertCollectErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(error: Throwable): Result<String> {
            return Result.failure(error)
        }
    }

    private object InsertShareMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> {
                    Result.success(either.b)
                }
                is Either.Left -> {
                    Result.failure(either.a)
                }
            }
        }
    }

    private object InsertShareErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(error: Throwable): Result<String> {
            return Result.failure(error)
        }
    }

    private object DeleteCollectMapper : Function<Either<Errors, String>, Result<String>> {
        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> {
                    Result.success(either.b)
                }
                is Either.Left -> {
                    Result.failure(either.a)
                }
            }
        }
    }

    private object DeleteCollectErrorMapper : Function<Throwable, Result<String>> {
        override fun apply(error: Throwable): Result<String> {
            return Result.failure(error)
        }
    }

    private object FetchInteractMapper :
        Function<Either<Errors, NewsInteractResp>, Result<NewsInteractResp>> {
        override fun apply(either: Either<Errors, NewsInteractResp>): Result<NewsInteractResp> {
            return when (either) {
                is Either.Right -> {
                    Result.success(either.b)
                }
                is Either.Left -> {
                    Result.failure(either.a)
                }
            }
        }
    }

    private object FetchInteractErrorMapper : Function<Throwable, Result<NewsInteractResp>> {
        override fun apply(error: Throwable): Result<NewsInteractResp> {
            return Result.failure(error)
        }
    }

    /**
     * Stateless consumer shared by every insertShare call. It logs each Result and leaves the view
     * state alone; Idle matches no branch and is not logged.
     */
    private object ShareInsertObserver : Consumer<Result<String>> {
        override fun accept(result: Result<String>) {
            when (result) {
                is Result.Loading -> {
                    timber.log.Timber.d("actionShareInsert -> Loading")
                }
                is Result.Failure -> {
                    timber.log.Timber.d("actionShareInsert -> Failure = [${result.error}]")
                }
                is Result.Success -> {
                    timber.log.Timber.d("actionShareInsert -> Success")
                }
            }

        }
    }


}
