/*
 * Fetches one service detail from the content API and turns the response envelope into an Either
 * value.
 */
package app.service.detail

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ServiceDetailEntity

class ServiceDetailRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * The request runs on the io scheduler and is observed on ui. Code 200 yields Right(data). Any
     * other code yields Left with code and message folded in, e.g. code 500 with msg busy gives
     * "[code=500, msg=busy]". Status failures therefore arrive as values, not stream errors.
     */
    fun fetchDetail(id: String): io.reactivex.Flowable<arrow.core.Either<Errors, ServiceDetailEntity>> {
        return serviceManager.contentService
            .getColumnServiceById(id)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            // 响应映射
            .map { response: BaseResp<ServiceDetailEntity> ->
                if (response.code == 200) {
                    arrow.core.Either.right(response.data)
                } else {
                    arrow.core.Either.left(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
                }
            }
    }
}
