/*
 * Wraps two user-service calls, profile update and file upload. Each runs on the io scheduler,
 * delivers on the ui scheduler, and maps the response envelope into an Either. Code 200 becomes
 * Right with the payload, and any other code becomes Left with a SimpleMessageError.
 */
package app.di.detail

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileRepository constructor(
        val serviceManager: ServiceManager,
        val schedulers: SchedulerProvider
) : RemoteDataSource {

    fun updateUserProfile(body: RequestBody): Flowable<Either<Errors, String>> {
        return serviceManager.userServiceRef.updateUserInfo(body)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .map(UpdateProfileMapper.instance)
    }

    fun uploadImages(part: List<MultipartBody.Part>): Flowable<Either<Errors, List<ImageUploadEntity>>> {
        return serviceManager.userServiceRef.uploadFile(part)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .map(UploadImagesMapper.instance)
    }

    /**
     * Stateless, so one shared instance is reused by every call.
     */
    class UpdateProfileMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {

        companion object {
            val instance = UpdateProfileMapper()
        }

        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // On failure, the error message is the response's data field, not msg.
            return when (it.code) {
                200 -> Either.right(it.data)
                else -> Either.left(Errors.SimpleMessageError(it.data))
            }
        }
    }

    class UploadImagesMapper : Function<BaseResp<List<ImageUploadEntity>>, Either<Errors.SimpleMessageError, List<ImageUploadEntity>>> {

        companion object {
            val instance = UploadImagesMapper()
        }

        override fun apply(it: BaseResp<List<ImageUploadEntity>>): Either<Errors.SimpleMessageError, List<ImageUploadEntity>> {
            return when (it.code) {
                200 -> Either.right(it.data)
                else -> Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
