/*
 * Asks the user service to validate an ID card number and name for a session, and turns the
 * server's wrapped reply into an Either. The request is subscribed on the io scheduler and
 * observed on main. Because map comes after observeOn, the reply is mapped on the main scheduler.
 */
package app.epass.active

import app.api.ServiceManager
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

class RemoteDataSource(
        val serviceManager: ServiceManager,
        val schedulers: SchedulerProvider) : app.data.repo.RemoteDataSource {

    fun validateIdentity(idCard: String, name: String, sessionId: String): Flowable<Either<Errors, Any>> {
        return serviceManager.userService
                .validateCradInfo(idCard, name, sessionId)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .map(BaseRespMapper.instance)
    }

    companion object {
        // Code 200 carries the data; any other code becomes an error with the server message or a default one
        private class BaseRespMapper : Function<BaseResp<Any?>, Either<Errors.SimpleMessageError, Any>> {
            override fun apply(it: BaseResp<Any?>): Either<Errors.SimpleMessageError, Any> {
                return if (it.code == 200) {
                    // A 200 reply with null data still counts as success, carrying Unit so that
                    // Right never holds null.
                    Either.right(it.data ?: Unit)
                } else {
                    Either.left(Errors.SimpleMessageError(it.msg ?: "参数异常", it.code))
                }
            }

            companion object {
                val instance by lazy { BaseRespMapper() }
            }
        }
    }
}
