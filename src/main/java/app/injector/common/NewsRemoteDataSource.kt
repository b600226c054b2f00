/*
 * Fetches the user's editable channel list for the "front" key from the content service. The call
 * runs on the IO scheduler and its results arrive on the UI scheduler, where each response is
 * turned into an Either according to its code.
 */
package app.injector.common

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import arrow.core.Either
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class NewsRemoteDataSourceImpl constructor(
  private val serviceManager: ServiceManager,
  private val schedulers: SchedulerProvider) : RemoteDataSource {

  /**
   * 获取可编辑频道列表
   *
   * @param sessionId 会话Id
   */
  fun fetchCategories(sessionId: String): Flowable<Either<Errors, ChannelCategoryResp>> = serviceManager.contentService
    .getAllUserColumn(sessionId, "front")
    .subscribeOn(schedulers.io())
    .observeOn(schedulers.ui())
    .map(ResponseMapper)

  private object ResponseMapper : Function<BaseResp<ChannelCategoryResp>, Either<Errors.SimpleMessageError, ChannelCategoryResp>> {
    override fun apply(t: BaseResp<ChannelCategoryResp>): Either<Errors.SimpleMessageError, ChannelCategoryResp> {
      // Only code 200 counts as success; for example, code 401 with msg "denied" becomes Left with
      // the message "[code=401, msg=denied]".
      return when (t.code) {
        200 -> Either.right(t.data)
        else -> Either.left(Errors.SimpleMessageError(msg = "[code=${t.code}, msg=${t.msg}]"))
      }
    }
  }

}
