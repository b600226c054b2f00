/*
 * Requests the user's columns for the "theory" section from the content service. The request runs
 * on the io scheduler and results are delivered on the ui scheduler. Each response is mapped to an
 * Either: code 200 gives Right with the data, and any other code gives Left with a message error.
 * Transport errors are not mapped here and travel on as stream errors.
 */
package app.di.settings

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import arrow.core.Either
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RemoteCategoryDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider
) : RemoteDataSource {
    fun fetchChannels(sessionId: String): Flowable<Either<Errors, ChannelCategoryResp>> =
        serviceManager
            .contentService
            .getAllUserColumn(sessionId, "theory")
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(ResponseMapper)

    private object ResponseMapper :
        Function<BaseResp<ChannelCategoryResp>, Either<Errors.SimpleMessageError, ChannelCategoryResp>> {
        // The message embeds both fields. For example, code 500 with msg "busy" becomes
        // "[code=500, msg=busy]". A 200 response passes its data through even if that data is
        // null.
        override fun apply(rsp: BaseResp<ChannelCategoryResp>): Either<Errors.SimpleMessageError, ChannelCategoryResp> =
            when (rsp.code == 200) {
                true -> Either.right(rsp.data)
                false -> Either.left(Errors.SimpleMessageError(msg = "[code=${rsp.code}, msg=${rsp.msg}]"))
            }
    }
}
