/*
 * Presents one user's posts and turns comment, praise, share, delete and paging requests into a
 * stream of view states. Each action reads the session from SessionManager and calls a repository
 * returning Either. It maps Left and Right to Result failure and success, emits empty then loading
 * first, and subscribes with AutoDispose bound to this view model. Each handled result copies the
 * latest state from the BehaviorSubject and adds an error or UiEvent. The posts list and
 * loadedCount are shared: paging fills and counts them, and deletion reads the checked flags on
 * the same entities.
 */
package app.inject.profile

import app.community.repo.CommunityRepository2
import app.data.result.Result
import arrow.core.Either.Left
import arrow.core.Either.Right
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.prefs.DeviceInfo
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * View model whose only output is viewState; callers drive it by calling the action methods, and
 * every subscription ends with this scope through AutoDispose.
 */
class UserPostPresenter
constructor(
        private val userRepo: UserRepository,
        private val contentRepo: CommunityRepository2,
        private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    // Number of posts held since the last Init or Refresh; used as the offset for LoadMore, e.g.
    // 10 after an Init returning 10, then 15 after a LoadMore returning 5.
    private var loadedCount: Int = 0
    var isLoading: Boolean = false

    // Seeded with the idle state so value is never null while the subject is live; every handler
    // copies this latest value instead of building a new state.
    private val mViewStateSubject: BehaviorSubject<UserPostViewState> = BehaviorSubject.createDefault(UserPostViewState.idle())

    val viewState: Observable<UserPostViewState>
        get() {
            // hide() keeps callers from pushing into the subject, and distinctUntilChanged drops a
            // state equal to the one before it, so repeated identical copies reach observers once.
            return mViewStateSubject.hide().distinctUntilChanged()
        }
    val posts = ArrayList<PostEntity>()
    // Returns the same list instance as posts, so edits through either name are seen by both.
    val mDataList: ArrayList<PostEntity> get() = posts

    fun insertComment(id: String, content: String, position: Int) {
        val sessionId = SessionManager.instance.sessionId
        // Without a session the call returns silently and no state is emitted.
        if (sessionId.isNullOrEmpty()) {
            return
        }
        // Brand and model are joined with one space into a single device string; the literal
        // "post" is passed as the target kind.
        contentRepo.addComment(sessionId, DeviceInfo.brand + " " + DeviceInfo.model, content, id, "post")
                .map { r ->
                    return@map when (r) {
                        is Right ->
                            Result.success(r.b)
                        is Left ->
                            Result.failure(r.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                    when (r) {
                        is Result.Empty -> {
                            // The subject can only lack a value once it has completed or errored,
                            // since createDefault seeded it.
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // The empty item, emitted first because of the second startWith,
                            // clears the error and sets the Idle event before the request result
                            // arrives.
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.Idle))
                        }
                        is Result.Failure -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // Only a SimpleMessageError carries its own text; any other error,
                            // including one caught by onErrorReturn, shows the fixed fallback
                            // message.
                            val msg = if (r.err is Errors.SimpleMessageError) (r.err as Errors.SimpleMessageError).msg else "评论失败"
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.InsertCommentError(msg)))
                        }
                        is Result.Success -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // position is passed through unchanged so the receiver can match the
                            // result to the row it came from.
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.InsertCommentSuccess(r.data, position)))
                        }
                        else -> {}
                    }
                }
    }

    fun insertPraise(position: Int, id: String, title: String, contentUser: String) {
        val sessionId = SessionManager.instance.sessionId
        // Same guard as insertComment: no session means no request and no state change.
        if (sessionId.isNullOrEmpty()) {
            return
        }
        contentRepo.addPraise(sessionId, title, id, "post", contentUser)
                .map { r ->
                    return@map when (r) {
                        is Right ->
                            Result.success(r.b)
                        is Left ->
                            Result.failure(r.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                    when (r) {
                        is Result.Empty -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.Idle))
                        }
                        is Result.Failure -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // As with comments, a non-message error gets the fixed praise fallback
                            // text.
                            val msg = if (r.err is Errors.SimpleMessageError) (r.err as Errors.SimpleMessageError).msg else "点赞失败"
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.InsertPraiseError(msg)))
                        }
                        is Result.Success -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // The success event carries the returned data together with the
                            // caller's position.
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.InsertPraiseSuccess(r.data, position)))
                        }
                        else -> {}
                    }
                }
    }

    fun insertShare(id: String, title: String, position: Int) {
        val sessionId = SessionManager.instance.sessionId
        if (sessionId.isNullOrEmpty()) {
            return
        }
        // Follows the same Result flow as the other insert methods, with share-specific events.
        contentRepo.addShare(sessionId, title, id, "post")
                .map { r ->
                    return@map when (r) {
                        is Right ->
                            Result.success(r.b)
                        is Left ->
                            Result.failure(r.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                    when (r) {
                        is Result.Empty -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.Idle))
                        }
                        is Result.Failure -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // Non-message errors get the fixed share fallback text.
                            val msg = if (r.err is Errors.SimpleMessageError) (r.err as Errors.SimpleMessageError).msg else "分享失败"
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.InsertShareError(msg)))
                        }
                        is Result.Success -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            mViewStateSubject.onNext(state.copy(false, null, UiEvent.InsertShareSuccess(r.data, position)))
                        }
                        else -> {}
                    }
                }
    }

    fun deleteSelectedPosts() {

        val sessionId = SessionManager.instance.sessionId

        Timber.d("requestPageData()")
        // Only a null session is rejected here, with LoginInvalidError in the error slot; an empty
        // id still goes on to the request.
        if (sessionId == null) {
            val state = mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
            mViewStateSubject.onNext(state.copy(false, Errors.LoginInvalidError, null))
            return
        }

        // quoted, comma-separated ids of the checked posts: 'id1','id2'
        val sb = StringBuilder()
        sb.append("'")
        // Each checked entity appends its id followed by a closing quote, comma and opening quote,
        // so the string always ends with three separator characters.
        for (entity in posts) {
            if (entity.isChecked) {
                sb.append(entity.id).append("','")
            }
        }
        var ids = sb.toString()
        // The builder starts with a single quote, so a length of 3 or less means nothing was
        // checked. For ids a and b it holds 'a','b',' and dropping the last three characters and
        // adding a quote gives 'a','b'.
        if (ids.length > 3) {
            ids = ids.substring(0, ids.length - 3) + "'"
            Timber.d("ids = [$ids]")

            // Unlike the insert methods, this request goes through ResultFactory.create() before
            // the Either mapping.
            userRepo.deletePost(sessionId, ids)
                    .compose(ResultFactory.create())
                    .map { r ->
                        return@map when (r) {
                            is Right ->
                                Result.success(r.b)
                            is Left ->
                                Result.failure(r.a)
                        }
                    }
                    .startWith(Result.loading())
                    .startWith(Result.empty())
                    .onErrorReturn { Result.failure(it) }
                    .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                        when (r) {
                            is Result.Empty -> {
                                val state = mViewStateSubject.value
                                        ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                                // The empty item sets Reset before the delete result arrives.
                                mViewStateSubject.onNext(state.copy(false, null, UiEvent.Reset))
                            }
                            is Result.Failure -> {
                                val state = mViewStateSubject.value
                                        ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                                // A failed delete emits Closed and discards the error, so no
                                // message reaches the state.
                                mViewStateSubject.onNext(state.copy(false, null, UiEvent.Closed))
                            }
                            is Result.Success -> {
                                val state = mViewStateSubject.value
                                        ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                                // Success emits Cleared only; posts is not changed here, so the
                                // list still holds the deleted entities until a reload.
                                mViewStateSubject.onNext(state.copy(false, null, UiEvent.Cleared))
                            }
                            else -> {}
                        }
                    }
        } else {
            val state = mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
            // With no checked posts no request is made and Back is emitted instead.
            mViewStateSubject.onNext(state.copy(false, null, UiEvent.Back))
        }
    }

    fun loadPosts(loadType: LoadType) {
        val sessionId = SessionManager.instance.sessionId
        // userid may be null when no user info is cached; it is passed on as is.
        val userid = SessionManager.instance.userInfo?.id
        Timber.d("requestPageData()")

        // Unlike deleteSelectedPosts, both null and empty sessions are rejected here.
        if (sessionId.isNullOrEmpty()) {
            val state = mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
            mViewStateSubject.onNext(state.copy(false, Errors.LoginInvalidError, null))
            return
        }

        // Init and Refresh always start from offset 0, while LoadMore continues from the count
        // already held.
        val offset = if (loadType == LoadType.LoadMore) loadedCount else 0
        userRepo.loadUserPostList(sessionId, userid, offset)
                .compose(ResultFactory.create())
                .map { r ->
                    return@map when (r) {
                        is Right ->
                            Result.success(r.b)
                        is Left ->
                            Result.failure(r.a)
                    }
                }
                .startWith(Result.loading())
                .startWith(Result.empty())
                .onErrorReturn { Result.failure(it) }
                .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                    when (r) {
                        is Result.Empty -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // The first flag is true only for Init, and error and event are
                            // cleared while the request runs.
                            mViewStateSubject.onNext(state
                                    .copy(loadType == LoadType.Init, null, null))
                        }
                        is Result.Failure -> {
                            val state = mViewStateSubject.value
                                    ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
                            // Only Init shows the actual error; Refresh and LoadMore substitute
                            // fixed error values, so a failed page keeps the existing list.
                            val e =
                                    when (loadType) {
                                        LoadType.Init -> r.err
                                        LoadType.Refresh -> Errors.RefreshError
                                        LoadType.LoadMore -> Errors.LoadMoreError
                                    }

                            mViewStateSubject.onNext(state.copy(false, e, null))
                        }
                        is Result.Success -> {
                            // Only a successful page touches posts and loadedCount.
                            applyPosts(loadType, r.data)
                        }
                        else -> {}
                    }
                }
    }

    private fun applyPosts(loadType: LoadType, data: List<PostEntity>) {
        // Init and Refresh replace the list, while LoadMore appends to it.
        if (loadType != LoadType.LoadMore) {
            posts.clear()
        }
        posts.addAll(data)

        if (loadType == LoadType.LoadMore) {
            // LoadMore adds to the offset; the other types reset it to the page size. For example,
            // Init with 10 items, then LoadMore with 5, gives 15.
            loadedCount += data.size
        } else {
            loadedCount = data.size
        }
        val uiEvent =
                when (loadType) {
                    LoadType.Init,
                    LoadType.Refresh -> {
                        // After a reset, posts holds exactly this page, so an empty page gives
                        // Refreshing, fewer than 8 items (e.g. 5) gives Retry, and 8 or more gives
                        // Dismissed.
                        when {
                            posts.isEmpty() -> UiEvent.Refreshing
                            data.size < 8 -> UiEvent.Retry
                            else -> UiEvent.Dismissed
                        }
                    }
                    LoadType.LoadMore -> {
                        // An empty LoadMore page emits Cancelled and leaves both posts and
                        // loadedCount unchanged.
                        if (data.isNotEmpty()) UiEvent.Loaded else UiEvent.Cancelled
                    }
                }

        val state = mViewStateSubject.value
                ?: throw NullPointerException("BehaviorSubject<${UserPostViewState::class.java}> not contain value.")
        // The new event replaces any earlier one, and the flag and error are cleared together.
        mViewStateSubject.onNext(state.copy(false, null, uiEvent))
    }
}
