/*
 * Holds the rows and view state for a community's post screen. loadPosts fills items from plate,
 * banner-ad and post requests, and pages in more posts by offset. insertComment, insertPraise and
 * insertShare each send one action and report its outcome. Every outcome is pushed into a
 * BehaviorSubject as a copy of the current CommunityViewState, which the screen reads through
 * observeViewState. items and loadedPostCount are shared mutable state: a refresh clears both,
 * while a load-more appends to items and advances the count. communityId must be set before
 * loadPosts, and subscriptions end with this view model's scope through autoDispose.
 */
package app.channel.community

import app.community.provider.CommunityMultipleEntity
import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.prefs.DeviceInfo as DeviceInfo2
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.autoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.resp.BannerAdResp
import com.altetia.bj.etown.model.resp.CommunityPlateResp
import com.altetia.bj.etown.model.resp.CommunityPostResp
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class CommunityPostViewModel(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Rows in display order, read directly by the screen; each entity's type number matches the
     * field it fills: plates 1, banner ads 4, the title row 2, single posts 3.
     */
    val items = ArrayList<CommunityMultipleEntity>()

    /**
     * Starts at the idle state so currentViewState always has a value to copy; every new state is
     * built from the latest one.
     */
    private val viewStateSubject = BehaviorSubject.createDefault(CommunityViewState.idle())

    /**
     * loadPosts returns without doing anything while this is null.
     */
    var communityId: String? = null

    /**
     * Text for the title row inserted above the posts on a refresh; may be null.
     */
    var plateName: String? = null

    /**
     * Number of posts fetched so far, used as the offset for the next load-more.
     */
    private var loadedPostCount = 0

    fun insertComment(id: String, content: String, position: Int) {
        timber.log.Timber.d("actionInsertComment -> position = $position, id = [$id]")

        //先处于Loading
        val sessionId = SessionManager.instance().sessionId
        // Without a session, no request is sent and no state is emitted.
        if (sessionId.isNullOrEmpty()) return

        // Device brand and model are sent joined by a space. startWith calls prepend in reverse,
        // so the stream emits Empty, then Loading, then the mapped result. onErrorReturn turns a
        // thrown error into a Failure item. Loading has no branch below, so only Empty resets the
        // insert result to Initial before the outcome arrives.
        repository.addComment(sessionId, "${DeviceInfo2.brand} ${DeviceInfo2.model}", content, id, "post")
            .map(CommentResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(CommentErrorMapper)
            .autoDispose(this)
            .subscribe {
                if (it is Result.Empty) {
                    //等待主动加载
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.Initial))
                } else if (it is Result.Failure) {
                    // Only a SimpleMessageError carries its own message; any other error,
                    // including a Throwable wrapped by CommentErrorMapper, shows the fixed
                    // fallback text.
                    val errorMessage = if (it.error is Errors.SimpleMessageError) it.error.msg else "评论失败"
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.InsertCommentError(errorMessage)))
                } else if (it is Result.Success) {
                    val result = it.data
                    // position travels with the result so the screen knows which row the comment
                    // belongs to.
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.InsertCommentSuccess(result, position)))
                }
            }
    }

    fun insertPraise(position: Int, id: String, title: String, contentUser: String) {
        //先处于Loading
        val sessionId = SessionManager.instance().sessionId
        if (sessionId.isNullOrEmpty()) return

        // Same Empty, Loading, result sequence as insertComment, using the praise mappers.
        repository.addPraise(sessionId, title, id, "post", contentUser)
            .map(PraiseResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(PraiseErrorMapper)
            .autoDispose(this)
            .subscribe {
                if (it is Result.Empty) {
                    //等待主动加载
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.Initial))
                } else if (it is Result.Failure) {
                    // Non-message errors fall back to the fixed praise failure text.
                    val errorMessage = if (it.error is Errors.SimpleMessageError) it.error.msg else "点赞失败"
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.InsertPraiseError(errorMessage)))
                } else if (it is Result.Success) {
                    val result = it.data
                    viewStateSubject.onNext(
                        currentViewState().copy(
                            false,
                            null,
                            InsertResult.InsertPraiseSuccess(
                                result, position
                            )
                        )
                    )
                }
            }
    }

    fun insertShare(id: String, title: String, position: Int) {
        //先处于Loading
        val sessionId = SessionManager.instance().sessionId
        if (sessionId.isNullOrEmpty()) return

        // Same Empty, Loading, result sequence as insertComment, using the share mappers.
        repository.addShare(sessionId, title, id, "post")
            .map(ShareResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ShareErrorMapper)
            .autoDispose(this)
            .subscribe {
                if (it is Result.Empty) {
                    //等待主动加载
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.Initial))
                } else if (it is Result.Failure) {
                    val errorMessage = if (it.error is Errors.SimpleMessageError) it.error.msg else "分享失败"
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.InsertShareError(errorMessage)))
                } else if (it is Result.Success) {
                    val result = it.data
                    viewStateSubject.onNext(
                        currentViewState().copy(
                            false,
                            null,
                            InsertResult.InsertShareSuccess(
                                result, position
                            )
                        )
                    )
                }
            }
    }

    //批ViewState状态的处理
    fun observeViewState(): Observable<CommunityViewState> {
        // hide() exposes only the Observable side, so callers cannot push states, and a new
        // subscriber receives the latest state first.
        return viewStateSubject.hide()
    }

    // The subject is created with a default value, so a missing value is an error.
    private fun currentViewState(): CommunityViewState =
        viewStateSubject.value
            ?: throw NullPointerException("BehaviorSubject<${CommunityViewState::class.java}> not contain value.")

    fun loadPosts(loadType: LoadType) {
        val id = communityId ?: return

        var offset = 0
        // Example: a refresh loads 10 posts and a load-more adds 10, so loadedPostCount is 20 and
        // the next load-more asks from offset 20. Every other load type starts at 0.
        if (loadType == LoadType.LoadMore) {
            offset = loadedPostCount
        }

        if (loadType != LoadType.LoadMore) {
            // concat subscribes to the three requests one after another, so rows are appended as
            // plates, banner ads, title, then posts. An error in any request stops the rest and
            // goes to the error handler.
            val plateConcat =
                Observable.concat<Any>(
                    repository.getCommunityPlates(id),
                    repository.getBannerAds(4),
                    repository.getCommunityPosts(
                        id,
                        SessionManager.instance().sessionId ?: "", offset
                    )
                )

            // The four handlers are onNext, onError, onComplete and onSubscribe; the last one runs
            // first, before any response arrives.
            plateConcat.autoDispose(this)
                .subscribe(
                    {
                        timber.log.Timber.i("社区单部分数据返回 -> $it")

                        if (it is CommunityPlateResp) {
                            // A response adds a row only when its code is 200 and its list is
                            // non-empty, so a missing section leaves no gap.
                            if (it.code == 200 && it.data.isNotEmpty()) {
                                items += CommunityMultipleEntity(
                                    type = 1,
                                    plateList = it.data
                                )
                            }
                        } else if (it is BannerAdResp) {
                            if (it.code == 200 && it.data.isNotEmpty()) {
                                items += CommunityMultipleEntity(
                                    type = 4,
                                    bannerUrls = it.data
                                )
                            }
                        } else if (it is CommunityPostResp) {
                            // The title row is added only when there are posts to show under it.
                            if (it.code == 200 && it.data.isNotEmpty()) {
                                items += CommunityMultipleEntity(
                                    type = 2,
                                    postTitle = plateName
                                )

                                it.data.forEach { postEntity ->
                                    items += CommunityMultipleEntity(
                                        type = 3,
                                        postContent = postEntity
                                    )
                                }

                                // On a refresh the count is set, not added to, because items and
                                // the count were cleared at subscription.
                                loadedPostCount = it.data.size
                            }
                        }
                    },
                    {
                        timber.log.Timber.e("社区数据返回异常, exception = [$it]")
                        // On error the first argument is false and the insert result becomes Idle;
                        // rows added before the error stay in items.
                        viewStateSubject.onNext(
                            currentViewState().copy(
                                false,
                                null,
                                InsertResult.Idle
                            )
                        )
                    },
                    {
                        timber.log.Timber.i("社区数据返回完毕")
                        // After all three requests finish, the insert result becomes Loading, with
                        // false as the first argument.
                        viewStateSubject.onNext(
                            currentViewState().copy(
                                false,
                                null,
                                InsertResult.Loading
                            )
                        )
                    },
                    {
                        timber.log.Timber.i("社区数据开发请求")
                        // Clearing at subscription, before any response, means rows from a
                        // previous load never mix with the new ones.
                        items.clear()
                        loadedPostCount = 0
                        // The first copy argument is true only for LoadType.Init; the other two
                        // arguments are passed as null.
                        viewStateSubject.onNext(
                            currentViewState().copy(
                                loadType == LoadType.Init,
                                null,
                                null
                            )
                        )
                    }
                )
        } else {
            // A load-more requests only posts and appends to the existing rows without clearing
            // them.
            repository.getCommunityPosts(
                id,
                SessionManager.instance().sessionId ?: "",
                offset
            )
                .autoDispose(this)
                .subscribe({
                    val state: InsertResult

                    // Outcomes: code 200 with no posts gives Refreshing; code 200 with posts
                    // appends them and gives Dismissed; any other code gives Empty.
                    if (it.code == 200) {
                        if (it.data.isEmpty()) {
                            state = InsertResult.Refreshing
                        } else {
                            it.data.forEach { postEntity ->
                                items += CommunityMultipleEntity(
                                    type = 3,
                                    postContent = postEntity
                                )
                            }

                            // Adding to the count makes the next offset follow the last loaded
                            // post, e.g. 10 + 10 = 20.
                            loadedPostCount += it.data.size

                            state = InsertResult.Dismissed
                        }
                    } else {
                        state = InsertResult.Empty
                    }

                    timber.log.Timber.d("loadMorePost state -> $state")
                    viewStateSubject.onNext(currentViewState().copy(false, null, state))
                }, {
                    // A failed request emits Empty, the same as a non-200 code, and leaves items
                    // and the count unchanged.
                    viewStateSubject.onNext(currentViewState().copy(false, null, InsertResult.Empty))
                })
        }
    }

    /**
     * Used with map: a Left becomes a Failure carrying the Errors value, and a Right becomes a
     * Success carrying the string.
     */
    object CommentResultMapper : Function<arrow.core.Either<Errors, String>, Result<out String>> {
        override fun apply(either: arrow.core.Either<Errors, String>): Result<String> {
            return when (either) {
                is arrow.core.Either.Left -> Result.error(either.a)
                is arrow.core.Either.Right -> Result.success(either.b)
            }
        }
    }

    /**
     * Used with onErrorReturn, so a thrown error becomes a final Failure item and the stream
     * completes instead of erroring.
     */
    object CommentErrorMapper : Function<Throwable, Result<out String>> {
        override fun apply(it: Throwable): Result<String> {
            return Result.error(it)
        }
    }

    /**
     * Same Left-to-Failure, Right-to-Success mapping as CommentResultMapper, for praise results.
     */
    object PraiseResultMapper : Function<arrow.core.Either<Errors, String>, Result<out String>> {
        override fun apply(either: arrow.core.Either<Errors, String>): Result<String> {
            return when (either) {
                is arrow.core.Either.Left -> Result.error(either.a)
                is arrow.core.Either.Right -> Result.success(either.b)
            }
        }
    }

    /**
     * Wraps a thrown praise error as a Failure item.
     */
    object PraiseErrorMapper : Function<Throwable, Result<out String>> {
        override fun apply(it: Throwable): Result<String> {
            return Result.error(it)
        }
    }

    /**
     * Same Left-to-Failure, Right-to-Success mapping as CommentResultMapper, for share results.
     */
    object ShareResultMapper : Function<arrow.core.Either<Errors, String>, Result<out String>> {
        override fun apply(either: arrow.core.Either<Errors, String>): Result<String> {
            return when (either) {
                is arrow.core.Either.Left -> Result.error(either.a)
                is arrow.core.Either.Right -> Result.success(either.b)
            }
        }
    }

    /**
     * Wraps a thrown share error as a Failure item.
     */
    object ShareErrorMapper : Function<Throwable, Result<out String>> {
        override fun apply(it: Throwable): Result<String> {
            return Result.error(it)
        }
    }
}
