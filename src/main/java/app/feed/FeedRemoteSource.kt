/*
 * Fetches the two feed payloads from the content service and turns each server envelope into an
 * Either. Both fetch methods subscribe on the io scheduler, switch to the main scheduler, then
 * apply a mapper, so the mapping and everything downstream run on main.
 */
package app.feed

import arrow.core.Either
import app.scheduler.SchedulerProvider
import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.FullViewETownResp
import com.altetia.bj.etown.model.resp.SmartETownResp
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody

class FeedRemoteSource(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) : RemoteDataSource {

    /**
     * A response with code 200 becomes Right holding its data; any other code becomes Left with a
     * message carrying code and msg, e.g. code 500 with msg "fail" gives "[code=500, msg=fail]".
     */
    object FullViewMapper : Function<BaseResp<FullViewETownResp>, Either<Errors.SimpleMessageError, FullViewETownResp>> {
        override fun apply(it: BaseResp<FullViewETownResp>): Either<Errors.SimpleMessageError, FullViewETownResp> {
            return if (it.code == 200) Either.right(it.data)
            else Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
        }
    }

    /**
     * Applies the same code-200 rule to smart-view responses.
     */
    object SmartViewMapper : Function<BaseResp<SmartETownResp>, Either<Errors.SimpleMessageError, SmartETownResp>> {
        override fun apply(it: BaseResp<SmartETownResp>): Either<Errors.SimpleMessageError, SmartETownResp> {
            return if (it.code == 200) Either.right(it.data)
            else Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
        }
    }

    fun fetchFullView(): Flowable<Either<Errors, FullViewETownResp>> {
        return serviceManager.contentService.getFullViewEtown()
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .map(FullViewMapper)
    }

    fun fetchSmartView(body: RequestBody): Flowable<Either<Errors, SmartETownResp>> {
        return serviceManager.contentService.getXYNews(body)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .map(SmartViewMapper)
    }
}
