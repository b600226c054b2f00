/*
 * Loads a signed-in user's comments page by page and deletes the checked ones, publishing every
 * outcome as a UserCommentViewState. Both operations first read the session id, and without one
 * they emit a login error and stop. Each repository call becomes a Result stream that starts with
 * an empty marker, carries Success or Failure from the Either mappers below, and turns thrown
 * errors into Failure. AutoDispose ties each subscription to this view model's scope. Every
 * emission copies the latest state held in the BehaviorSubject.
 */
package app.comment.viewmodel

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.entity.UserCommentEntity
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class CommentViewModel(
    private val repository: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    /**
     * Offset sent with the next LoadMore request. Init or Refresh sets it to the page size, and
     * LoadMore adds to it: Init returns 10 rows giving 10, then LoadMore returns 5 giving 15, so
     * the next LoadMore asks from 15.
     */
    private var loadedCount: Int = 0
    var editing: Boolean = false

    /**
     * Rows currently shown; deleteSelectedComments reads each entry's isChecked to build its id
     * list.
     */
    val mDataList = ArrayList<UserCommentEntity>()

    /**
     * Seeded with idle(), so value is non-null and the `?: throw` checks below only fire if that
     * seed were removed.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(UserCommentViewState.idle())

    /**
     * hide() stops callers from pushing states. distinctUntilChanged compares the data class
     * fields, so an identical state twice in a row, such as LoadMoreEmpty after LoadMoreEmpty,
     * reaches observers only once.
     */
    val viewStates: Observable<UserCommentViewState>
        get() = mViewStateSubject.hide().distinctUntilChanged()

    fun loadComments(loadType: LoadType) {
        val sessionId = SessionManager.getInstance().sessionId
        // Logs only whether the session id is null, never its value.
        timber.log.Timber.d("requestPageData() with sessionID = [${if (sessionId == null) "null" else "***"}]")
        if (sessionId == null) {
            with(mViewStateSubject) {
                val state = value
                    ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                // Clears loading and any pending event while reporting the login error.
                onNext(state.copy(false, Errors.LoginInvalidError, null))
            }
            return
        }

        // Init and Refresh always restart from offset 0; only LoadMore continues from loadedCount.
        val position = if (loadType == LoadType.LoadMore) loadedCount else 0
        // The second startWith runs first, so the stream emits Result.empty(), then
        // Result.loading(), then the mapped response; onErrorReturn turns an exception into a
        // final Failure instead of an error signal.
        repository.getUserComments(sessionId, position).compose(ResultFactory.create()).map(CommentListToResultMapper)
            .startWith(Result.loading()).startWith(Result.empty()).onErrorReturn(ThrowableToListResultMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                when (r) {
                    is Result.Empty -> {
                        with(mViewStateSubject) {
                            val state = value
                                ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                            // The loading flag is set only for Init; Refresh and LoadMore keep it
                            // false. Error and event are cleared.
                            onNext(state.copy(loadType == LoadType.Init, null, null))
                        }
                    }
                    is Result.Success -> {
                        applyPageLoaded(loadType, r.data)
                    }
                    is Result.Failure -> {
                        with(mViewStateSubject) {
                            val state = value
                                ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                            // Init passes the mapped error through, while Refresh and LoadMore
                            // replace it with a fixed error for that load type.
                            val error = when (loadType) {
                                LoadType.Init -> r.error
                                LoadType.Refresh -> Errors.RefreshError
                                LoadType.LoadMore -> Errors.LoadMoreError
                            }
                            onNext(state.copy(false, error, null))
                        }
                    }
                }
            }
    }

    /**
     * Merges a fetched page into mDataList, updates loadedCount and emits the matching list event
     * with loading off.
     */
    private fun applyPageLoaded(type: LoadType, list: List<UserCommentEntity>) {
        // Init and Refresh replace the list, while LoadMore appends to it.
        if (type != LoadType.LoadMore) {
            mDataList.clear()
        }
        mDataList.addAll(list)

        if (type == LoadType.LoadMore) {
            loadedCount += list.size
        } else {
            loadedCount = list.size
        }

        val event = when (type) {
            LoadType.Init, LoadType.Refresh -> {
                when {
                    // After a replace, mDataList is empty only when the page was empty.
                    mDataList.isEmpty() -> CommentUiEvent.ListEmpty
                    // Compares the page size, not the whole list: 5 rows gives ListPartial, 8 or
                    // more gives ListFull and 0 gives ListEmpty.
                    list.size < 8 -> CommentUiEvent.ListPartial
                    else -> CommentUiEvent.ListFull
                }
            }
            LoadType.LoadMore -> {
                when {
                    // An empty next page gives LoadMoreEmpty, and loadedCount stays the same.
                    list.isNotEmpty() -> CommentUiEvent.LoadMoreHasData
                    else -> CommentUiEvent.LoadMoreEmpty
                }
            }
        }
        with(mViewStateSubject) {
            val state = value
                ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
            onNext(state.copy(false, null, event))
        }
    }

    /**
     * Sends the ids of all checked rows to the repository as one quoted, comma-separated string
     * and reports each stage as a delete event.
     */
    fun deleteSelectedComments() {
        val sessionId = SessionManager.getInstance().sessionId
        timber.log.Timber.d("requestPageData() with sessionID = [${if (sessionId == null) "null" else "***"}]")
        if (sessionId == null) {
            with(mViewStateSubject) {
                val state = value
                    ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                onNext(state.copy(false, Errors.LoginInvalidError, null))
            }
            return
        }
        // Builds a quoted id list of the checked comments, such as 'id1','id2'
        val sb = StringBuilder()
        // Checked ids a and b build 'a','b',' here. With nothing checked the builder holds only
        // the opening quote, length 1.
        sb.append("'")
        for (comment in mDataList) {
            if (comment.isChecked) {
                sb.append(comment.id).append("','")
            }
        }
        var idsStr = sb.toString()
        // Any checked id makes the string longer than 3. Cutting the trailing three characters ','
        // and adding a closing quote below turns 'a','b',' into 'a','b'.
        if (idsStr.length > 3) {
            idsStr = idsStr.substring(0, idsStr.length - 3)
        } else {
            with(mViewStateSubject) {
                val state = value
                    ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                // Nothing is sent to the repository when no row is checked.
                onNext(state.copy(false, null, CommentUiEvent.DeleteNothingSelected))
            }
            return
        }

        val ids = idsStr + "'"
        timber.log.Timber.d("ids = [$ids]")
        repository.deleteComments(sessionId, ids).compose(ResultFactory.create()).map(StringToResultMapper)
            .startWith(Result.loading()).startWith(Result.empty()).onErrorReturn(ThrowableToResultMapper)
            .`as`(AutoDispose.autoDisposable(this)).subscribe { r ->
                when (r) {
                    is Result.Empty -> {
                        // The leading empty marker is reported as DeleteInProgress.
                        with(mViewStateSubject) {
                            val state = value
                                ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                            onNext(state.copy(false, null, CommentUiEvent.DeleteInProgress))
                        }
                    }
                    is Result.Success -> {
                        with(mViewStateSubject) {
                            val state = value
                                ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                            // mDataList is left unchanged here, and the deleted rows stay in it.
                            onNext(state.copy(false, null, CommentUiEvent.DeleteSucceeded))
                        }
                    }
                    is Result.Failure -> {
                        with(mViewStateSubject) {
                            val state = value
                                ?: throw NullPointerException("BehaviorSubject<${UserCommentViewState::class.java}> not contain value.")
                            onNext(state.copy(false, null, CommentUiEvent.DeleteFailed))
                        }
                    }
                }
            }
    }

    /**
     * Maps Either.Right to success and Either.Left to failure, each carrying its value.
     */
    private object CommentListToResultMapper : Function<arrow.core.Either<out Errors, out List<UserCommentEntity>>, Result<List<UserCommentEntity>>> {
        override fun apply(r: arrow.core.Either<out Errors, out List<UserCommentEntity>>): Result<List<UserCommentEntity>> {
            return when (r) {
                is arrow.core.Either.Right -> Result.success(r.b)
                is arrow.core.Either.Left -> Result.failure(r.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so an exception during loading ends the stream with a Failure
     * carrying the throwable.
     */
    private object ThrowableToListResultMapper : Function<Throwable, Result<List<UserCommentEntity>>> {
        override fun apply(it: Throwable): Result<List<UserCommentEntity>> {
            return Result.failure(it)
        }
    }

    /**
     * Same Either mapping for the delete response, with its String payload widened to
     * Result<Any?>.
     */
    private object StringToResultMapper : Function<arrow.core.Either<out Errors, String>, Result<Any?>> {
        override fun apply(r: arrow.core.Either<out Errors, String>): Result<Any?> {
            return when (r) {
                is arrow.core.Either.Right -> Result.success(r.b)
                is arrow.core.Either.Left -> Result.failure(r.a)
            }
        }
    }

    /**
     * Used by onErrorReturn on the delete stream, so an exception becomes a Failure that the
     * subscriber shows as DeleteFailed.
     */
    private object ThrowableToResultMapper : Function<Throwable, Result<Any?>> {
        override fun apply(it: Throwable): Result<Any?> {
            return Result.failure(it)
        }
    }
}
