/*
 * Sends post content and image uploads to remote services as Flowables, with the network work on
 * the io scheduler and results delivered on the main scheduler. Each response passes through a
 * private mapper object that turns the service's BaseResp wrapper into an Either. A code of 200
 * becomes Right with the response data, and any other code becomes Left with a SimpleMessageError.
 */
package app.post.repo

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import arrow.core.Either
import io.reactivex.functions.Function
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PostRemoteDataSource(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) : RemoteDataSource {

    /**
     * The body is expected to be already serialized, as PostRepository does with JSON.
     */
    fun postContent(content: RequestBody): Flowable<Either<Errors, String>> {
        return serviceManager.contentService.insertPost(content)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .map(StringResponseMapper)
    }

    /**
     * All parts go in one request, and the result is the list of entities the service returns for
     * them.
     */
    fun uploadImageParts(parts: List<MultipartBody.Part>): Flowable<Either<Errors, List<ImageUploadEntity>>> {
        return serviceManager.userService.uploadFile(parts)
                .subscribeOn(schedulers.io)
                .observeOn(schedulers.main)
                .map(ListResponseMapper)
    }

    private object StringResponseMapper : Function<BaseResp<String>, Either<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): Either<Errors.SimpleMessageError, String> {
            // Only code 200 counts as success. For example, code 500 with msg fail gives Left
            // whose text is [code=500, msg=fail].
            return if (it.code == 200) {
                Either.right(it.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    private object ListResponseMapper : Function<BaseResp<List<ImageUploadEntity>>, Either<Errors.SimpleMessageError, List<ImageUploadEntity>>> {
        override fun apply(it: BaseResp<List<ImageUploadEntity>>): Either<Errors.SimpleMessageError, List<ImageUploadEntity>> {
            return if (it.code == 200) {
                Either.right(it.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
