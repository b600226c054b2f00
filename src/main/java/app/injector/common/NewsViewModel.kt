/*
 * Loads the channel list and publishes NewsViewState values through a BehaviorSubject that starts
 * at the idle state. Each load turns the repository's Either stream into Result items and folds
 * each one into a copy of the latest state. The leading empty item marks loading, a success stores
 * the data and raises Refresh, and a failure records the error. The fragment subscribes to the
 * hidden subject and reads channelCategory and selectedIndex directly.
 */
package app.injector.common

import app.data.result.Result
import app.mvi.viewmodel.ScopedLifecycleViewModel
import app.network.ResultFactory
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import arrow.core.Either
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class NewsViewModel constructor(
  private val repository: NewsRepository,
  private val schedulerProvider: SchedulerProvider)
  : ScopedLifecycleViewModel(){

  /**
   * Set before the Refresh state is emitted, because the view reads it while handling that event.
   */
  var channelCategory: ChannelCategoryResp? = null
    private set

  /**
   * Tab position shared with the fragment, which writes it on page changes and on edit events.
   */
  var selectedIndex: Int = 0


  private val mViewStateSubject = BehaviorSubject.createDefault<NewsViewState>(NewsViewState.idle())

  /**
   * Custom observer for the view model. Exposes only the required immutable observable.
   */
  fun observeViewState(): Observable<NewsViewState> = mViewStateSubject.hide()

  fun loadChannelCategories() {

    repository.getCategories(SessionManager.instance.sessionId)
      .compose(ResultFactory.create())
      .map(EitherMapper)
      .startWith(Result.loading())
      .startWith(Result.empty<ChannelCategoryResp>())
      .onErrorReturn(ThrowableMapper)
      .autoDisposable(this)
      .subscribe(Consumer<Result<ChannelCategoryResp>> { result ->
        when (result) {
          is Result.Success -> {
            // Each branch copies the latest state, so fields it does not set carry over.
            val state = mViewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${NewsViewState::class.java}> not contain value.")
            channelCategory = result.data
            mViewStateSubject.onNext(state.copy(isLoading = false, errorValue = null, uiEventValue = NewsEvent.Refresh))
          }
          is Result.Empty -> {
            val state = mViewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${NewsViewState::class.java}> not contain value.")
            mViewStateSubject.onNext(state.copy(isLoading = true, errorValue = null, uiEventValue = null))
          }
          is Result.Failure -> {
            val state = mViewStateSubject.value
              ?: throw NullPointerException("BehaviorSubject<${NewsViewState::class.java}> not contain value.")
            mViewStateSubject.onNext(state.copy(isLoading = false, errorValue = result.error, uiEventValue = null))
          }
        }
      }, ErrorPrinter)
  }

  private object EitherMapper : Function<Either<Errors, ChannelCategoryResp>, Result<ChannelCategoryResp>> {
    override fun apply(either: Either<Errors, ChannelCategoryResp>): Result<ChannelCategoryResp> = when (either) {
      is Either.Right -> Result.success(data = either.b)
      is Either.Left -> Result.failure(error = either.a)
    }
  }

  private object ErrorPrinter : Consumer<Throwable> {
    override fun accept(e: Throwable) = e.printStackTrace()
  }

  private object ThrowableMapper : Function<Throwable, Result<ChannelCategoryResp>> {
    override fun apply(t: Throwable): Result<ChannelCategoryResp> = Result.failure(error = t)
  }

}
