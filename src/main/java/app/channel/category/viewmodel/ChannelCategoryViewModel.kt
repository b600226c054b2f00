/*
 * Drives the channel category editing screen. It loads the user's channels and the other channels,
 * either from the server or from data already held in the container, and marks fixed entries in
 * the user's list. It checks the login state before editing and posts the user's channel order
 * back. Each operation runs an RxJava chain that turns the repository's Either into a Result, puts
 * an empty and a loading result in front, and turns stream errors into failures. Every result
 * becomes a copy of the latest CategoryViewState pushed into one BehaviorSubject, which the view
 * reads through viewState. The two column lists are shared state: the load methods fill them and
 * saveChannelOrder reads them.
 */
package app.channel.category.viewmodel

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.ChannelCategoryEntity
import com.altetia.bj.etown.model.req.ChannelRequestBean
import com.altetia.bj.etown.model.req.ChannelUpdateRequest
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

/**
 * Subscriptions are bound to this view model through AutoDispose, so they end with its scope.
 */
class ChannelCategoryViewModel(
    private val repository: ChannelEditRepository,
    private val schedulerProvider: SchedulerProvider
) : ScopedLifecycleViewModel() {

    //当前频道分类数据：包括 我的频道和其他频道
    val myColumns = ArrayList<ChannelCategoryEntity>()
    val otherColumns = ArrayList<ChannelCategoryEntity>()
    /**
     * Both load methods return without doing anything while this, or the part of it they need, is
     * null, so it must be set before they are called.
     */
    var container: ContainerBean? = null
    var selectedTab = ""
    /**
     * Changed only by a successful login check, and each success toggles it, so two successful
     * checks bring it back to false.
     */
    var isEditing: Boolean = false
        private set
    /**
     * Seeded with the idle state so getValueOrThrow has a value from the start; every update
     * copies the latest state and changes only the fields it names.
     */
    private val mViewStateSubject = BehaviorSubject.createDefault(CategoryViewState.idle())

    /**
     * hide() exposes the subject only as an Observable, so outside code can read states but cannot
     * push them.
     */
    val viewState: Observable<CategoryViewState>
        get() = mViewStateSubject.hide()

    fun checkLogin() {
        val sessionId = SessionManager.getInstance().sessionId
        // With no session there is no server check, and the screen gets Complete straight away.
        if (sessionId.isNullOrEmpty()) {
            mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Complete))
            return
        }
        // startWith prepends, so the later call goes first: the stream emits the empty result,
        // then the loading result, then the mapped response.
        repository.fetchLoginState(sessionId)
            .map<Result<LoginStateResp>>(LoginStateMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(LoginStateErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Idle))
                    is Result.Failure ->
                        if (result.error is Errors.LoginInvalidError) {
                            // An invalid login ends with Complete, the same event as having no
                            // session.
                            mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Complete))
                        } else {
                            // Any other failure, including errors turned into results by
                            // onErrorReturn, gives Refreshing.
                            mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Refreshing))
                        }
                    is Result.Success -> {
                        // Only a confirmed login toggles edit mode, and the view is told through
                        // the Empty event.
                        isEditing = !isEditing
                        mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Empty))
                    }
                }
            }
    }

    fun loadChannelCategories() {
        // A null container or id skips the request entirely and leaves the state unchanged.
        val containerId = container?.id ?: return
        val sessionId = SessionManager.getInstance().sessionId
        repository.fetchChannelCategory(sessionId, containerId)
            .compose(ResultFactory.create())
            .map<Result<ChannelCategoryResp>>(ChannelCategoryMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ChannelCategoryErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = true, error = null, uiEvent = null))
                    is Result.Failure -> mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = result.error, uiEvent = null))
                    is Result.Success -> {
                        // The lists are refilled before the event is pushed, so an observer
                        // reacting to Loading already sees the new data.
                        applyMyColumns(result.data.myColumn)
                        applyOtherColumns(result.data.otherColumn)
                        mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Loading))
                    }
                }

            }
    }

    fun loadChannelData() {
        // Uses data already held in the container instead of the network, so no loading or error
        // state is emitted.
        val channelData = container?.channelData ?: return
        applyMyColumns(channelData.myColumn)
        applyOtherColumns(channelData.otherColumn)
        mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Loading))
    }

    private fun applyMyColumns(newMyColumns: List<ChannelCategoryEntity>?) {
        // Clearing first means a null or empty input leaves myColumns empty rather than keeping
        // the old list.
        myColumns.clear()
        if (newMyColumns == null || newMyColumns.isEmpty()) {
            return
        }
        val size = newMyColumns.size
        for (i in 0 until size) {
            // The checks match exact names and change the entity objects themselves, which
            // myColumns then shares. For example, the first name checked ends with edit 1 and sort
            // 100, and each following fixed name gets one less, down to 96.
            if (!newMyColumns[i].name.isNullOrEmpty() && "头条" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
                newMyColumns[i].sort = 100
            }

            if (!newMyColumns[i].name.isNullOrEmpty() && "高精尖" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
                newMyColumns[i].sort = 99
            }

            if (!newMyColumns[i].name.isNullOrEmpty() && "亦麒麟" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
                newMyColumns[i].sort = 98
            }

            if (!newMyColumns[i].name.isNullOrEmpty() && "尚城" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
                newMyColumns[i].sort = 97
            }

            if (!newMyColumns[i].name.isNullOrEmpty() && "创新发布" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
                newMyColumns[i].sort = 96
            }

            // These two names get edit 1 but keep whatever sort value they arrived with.
            if (!newMyColumns[i].name.isNullOrEmpty() && "亦新闻" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
            }

            if (!newMyColumns[i].name.isNullOrEmpty() && "亦直播" == newMyColumns[i].name) {
                newMyColumns[i].edit = 1
            }
        }
        // Entries keep their incoming order, because the sort values set above do not reorder the
        // list.
        myColumns.addAll(newMyColumns)
    }

    private fun applyOtherColumns(newOtherColumns: List<ChannelCategoryEntity>?) {
        // Copied as given with no name checks, and a null or empty input leaves the list empty.
        otherColumns.clear()
        if (newOtherColumns == null || newOtherColumns.isEmpty()) {
            return
        }
        otherColumns.addAll(newOtherColumns)
    }

    fun saveChannelOrder() {
        val myChannelBean = ArrayList<ChannelRequestBean>()
        val sessionId = SessionManager.getInstance().sessionId
        val size = myColumns.size
        // sort weight starts at 100 and decreases in list order
        for (i in 0 until size) {
            val columnBean = myColumns[i]
            // The weight comes from the position in myColumns, not from each entity's sort field,
            // so any reordering must be done on myColumns before this call; for example, the third
            // channel gets 98.
            myChannelBean.add(ChannelRequestBean(columnBean.id, columnBean.nav, 100 - i))
        }
        // The container id is sent as null when no container is set.
        val body = ChannelUpdateRequest(sessionId, container?.id, myChannelBean)
        // The empty prefix produces Cancelled, a failure produces Initial without setting error,
        // and success carries the returned string inside ChannelEditSuccess.
        repository.updateChannel(body)
            .map(ActionResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(ActionErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty ->
                        mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Cancelled))
                    is Result.Failure -> mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.Initial))
                    is Result.Success ->
                        mViewStateSubject.onNext(mViewStateSubject.getValueOrThrow().copy(isLoading = false, error = null, uiEvent = ChannelEditState.ChannelEditSuccess(result.data)))
                }
            }
    }

    /**
     * A Right value becomes a success result and a Left error becomes a failure.
     */
    private object LoginStateMapper : Function<Either<Errors, LoginStateResp>, Result<LoginStateResp>> {

        override fun apply(either: Either<Errors, LoginStateResp>): Result<LoginStateResp> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.error(either.a)
            }
        }
    }

    /**
     * Used by onErrorReturn, so a thrown error reaches the subscriber as a failure result and the
     * stream then ends instead of signalling onError.
     */
    private object LoginStateErrorMapper : Function<Throwable, Result<LoginStateResp>> {

        override fun apply(throwable: Throwable): Result<LoginStateResp> {
            return Result.error(throwable)
        }
    }

    /**
     * Same Right and Left split as LoginStateMapper, for the category response.
     */
    private object ChannelCategoryMapper : Function<Either<Errors, ChannelCategoryResp>, Result<ChannelCategoryResp>> {

        override fun apply(either: Either<Errors, ChannelCategoryResp>): Result<ChannelCategoryResp> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.error(either.a)
            }
        }
    }

    /**
     * Makes category load errors set the error field instead of reaching subscribe as onError.
     */
    private object ChannelCategoryErrorMapper : Function<Throwable, Result<ChannelCategoryResp>> {

        override fun apply(throwable: Throwable): Result<ChannelCategoryResp> {
            return Result.error(throwable)
        }
    }

    /**
     * Same split for the save call, whose success value is a plain string.
     */
    private object ActionResultMapper : Function<Either<Errors, String>, Result<String>> {

        override fun apply(either: Either<Errors, String>): Result<String> {
            return when (either) {
                is Either.Right -> Result.success(either.b)
                is Either.Left -> Result.error(either.a)
            }
        }
    }

    /**
     * Makes save errors arrive as failures, which the subscriber turns into Initial.
     */
    private object ActionErrorMapper : Function<Throwable, Result<String>> {

        override fun apply(throwable: Throwable): Result<String> {
            return Result.error(throwable)
        }
    }
}

// current value of the subject, failing when it holds none
private inline fun <reified T : Any> BehaviorSubject<T>.getValueOrThrow(): T =
    value ?: throw NullPointerException("BehaviorSubject<${T::class.java}> not contain value.")
