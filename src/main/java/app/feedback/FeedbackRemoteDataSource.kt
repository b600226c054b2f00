/*
 * Sends feedback bodies to the content service and turns each response into an Either of error or
 * payload.
 */
package app.feedback

import arrow.core.Either
import app.data.repo.RemoteDataSource
import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody

class FeedbackRemoteDataSource (
  private val serviceManager: ServiceManager,
  private val schedulers: SchedulerProvider
) :RemoteDataSource {


  /**
   * Code 200 yields the data, 201 a login error, and any other code, e.g. 500, a message error
   * holding both code and data.
   */
  object BaseRespMapper : Function<BaseResp<String>, Either<Errors, String>> {
    override fun apply(t: BaseResp<String>): Either<Errors, String> {
      return when(t.code) {
        200 -> Either.right(t.data)
        201 -> Either.left(Errors.LoginInvalidError)
        else -> Either.left(Errors.SimpleMessageError("[code=${t.code}, msg=${t.data}]"))
      }
    }
  }

  /**
   * The network call runs on io, and the mapper then runs on the ui scheduler.
   */
  fun sendFeedback(request: RequestBody): Flowable<Either<Errors, String>> {
    return serviceManager.contentService
      .insertOpinion(request)
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .map(BaseRespMapper)
  }
}
