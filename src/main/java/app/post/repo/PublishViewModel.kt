/*
 * Drives the post-publishing screen. Each public method starts one repository call, turns its
 * emissions into Result values or observer callbacks, and folds them into a single
 * PublishViewState stream by copying the latest state. The hot-search and plate loads also fill
 * the public hotSearchList and plates lists. Publishing checks the session first, and plate
 * loading needs container to be set beforehand. Every subscription is tied to this ViewModel's
 * scope through AutoDispose.
 */
package app.post.repo

import app.community.repo.CommunityRepository2
import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory.create as result
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.baidu.mapapi.model.LatLng
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.PlateEntity
import com.altetia.bj.etown.model.req.PostPublishReq
import com.altetia.bj.etown.model.resp.CommunityPlateResp
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

class PublishViewModel(
    private val repository: PostRepository,
    private val contentRepo: CommunityRepository2,
    private val schedulerProvider: SchedulerProvider
) :
    ScopedLifecycleViewModel() {
    /**
     * Starts at idle() so newValue always has a state to copy. viewState exposes it read-only, and
     * a new subscriber gets the latest state first.
     */
    private val viewStateSubject: BehaviorSubject<PublishViewState> =
        BehaviorSubject.createDefault(PublishViewState.idle())
    val viewState: Observable<PublishViewState>
        get() = viewStateSubject.hide()

    /**
     * Must be set before loadCommunityPlates, which silently does nothing while its id is null or
     * empty.
     */
    var container: ContainerBean? = null
    var plates = ArrayList<PlateEntity>()
    var hotSearchList = ArrayList<HotSearchBean>()

    // Emits a copy of the current state; throws if the subject holds no value.
    private inline fun BehaviorSubject<PublishViewState>.newValue(reducer: PublishViewState.() -> PublishViewState) {
        val current = value
            ?: throw NullPointerException("BehaviorSubject<${PublishViewState::class.java}> not contain value.")
        onNext(current.reducer())
    }

    /**
     * Returns true and pushes Errors.NotLoginError when the session id is null or empty, so
     * callers can stop. With a valid session the state is left untouched.
     */
    private fun rejectIfNotLoggedIn(): Boolean {
        val sessionId = SessionManager.getInstance().sessionId
        val res = sessionId.isNullOrEmpty()
        if (res) {
            viewStateSubject.newValue { copy(isLoading = false, error = Errors.NotLoginError, uiEvent = null) }
        }
        return res
    }

    /**
     * Checks in order: login, then non-empty content, then non-empty plate. At the first failure
     * it emits one state and returns. For example, empty content with a null plate yields
     * EmptyState, not FailedState.
     */
    fun publishPost(
        content: String,
        plate: String?,
        topic: String? = null,
        location: LatLng? = null,
        imageUrls: ArrayList<File>? = null
    ) {
        if (rejectIfNotLoggedIn()) return
        if (content.isEmpty()) {
            viewStateSubject.newValue {
                copy(isLoading = false, error = null, uiEvent = PostUploadState.EmptyState)
            }
            return
        }
        if (plate.isNullOrEmpty()) {
            viewStateSubject.newValue {
                copy(isLoading = false, error = null, uiEvent = PostUploadState.FailedState)
            }
            return
        }
        // The !! on plate and on sessionId rely on the checks above having passed. Location maps
        // to longitude and latitude, and both are null when no location is given.
        val r = PostPublishReq(
            content = content,
            containerId = plate!!,
            topicName = topic,
            userId = SessionManager.getInstance().sessionId!!,
            longitude = location?.longitude,
            latitude = location?.latitude
        )
        repository
            .publishPost(imageUrls, r)
            .compose(result())
            .map(PublishResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(PublishErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { result ->
                when (result) {
                    is Result.Empty -> viewStateSubject.newValue {
                        copy(
                            isLoading = true,
                            error = null,
                            uiEvent = null
                        )
                    }
                    is Result.Failure -> viewStateSubject.newValue {
                        copy(
                            isLoading = false,
                            error = result.error,
                            uiEvent = null
                        )
                    }
                    is Result.Success -> viewStateSubject.newValue {
                        copy(
                            isLoading = false,
                            error = null,
                            uiEvent = PostUploadState.IdleState
                        )
                    }
                }
            }
    }

    /**
     * Unlike publishing, Empty here clears isLoading. A failure shows up only as BusyState, with
     * error left null, and a success shows up as CancelledState.
     */
    fun loadHotSearches() {
        contentRepo.getHotSearches().compose(result()).map(HotSearchResultMapper)
            .startWith(Result.loading())
            .startWith(Result.empty())
            .onErrorReturn(HotSearchErrorMapper)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe { results ->
                when (results) {
                    is Result.Empty -> {
                        viewStateSubject.newValue {
                            copy(isLoading = false, error = null, uiEvent = null)
                        }
                    }
                    is Result.Failure -> viewStateSubject.newValue {
                        copy(
                            isLoading = false,
                            error = null,
                            uiEvent = PostUploadState.BusyState
                        )
                    }
                    is Result.Success -> {
                        // Appends without clearing hotSearchList, so each successful load adds to
                        // what earlier loads stored. A null or empty list adds nothing but still
                        // emits CancelledState.
                        if (!results.data.isNullOrEmpty()) {
                            hotSearchList.addAll(results.data!!)
                        }
                        viewStateSubject.newValue {
                            copy(
                                isLoading = false,
                                error = null,
                                uiEvent = PostUploadState.CancelledState
                            )
                        }
                    }
                }
            }
    }

    /**
     * Bypasses the Result pipeline and reads the response code directly. A 200 code appends t.data
     * to plates and emits ErrorState. Any other code, or a thrown error, emits DoneState. The
     * error field is never set here.
     */
    fun loadCommunityPlates() {
        val id = container?.id
        if (id.isNullOrEmpty()) return
        contentRepo
            .getCommunityPlates(id)
            .`as`(AutoDispose.autoDisposable(this)).subscribe(object : Observer<CommunityPlateResp> {
                override fun onNext(t: CommunityPlateResp) {
                    if (t.code == 200) {
                        plates.addAll(t.data)
                        viewStateSubject.newValue {
                            copy(isLoading = false, error = null, uiEvent = PostUploadState.ErrorState)
                        }
                    } else {
                        viewStateSubject.newValue {
                            copy(isLoading = false, error = null, uiEvent = PostUploadState.DoneState)
                        }
                    }

                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    viewStateSubject.newValue {
                        copy(isLoading = false, error = null, uiEvent = PostUploadState.DoneState)
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

            })
    }

}
