package app.post.repo

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import g.d.b
import io.reactivex.functions.Function
import k.b.l_2
import o.b0
import o.g0

class PostRemoteDataSource(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) : RemoteDataSource {

    fun postContent(content: g0): l_2<b<Errors, String>> {
        return serviceManager.contentService.publishContent(content)
                .r6(schedulers.io)
                .w4(schedulers.main)
                .V3(StringResponseMapper)
    }

    fun uploadImageParts(parts: List<b0.c>): l_2<b<Errors, List<ImageUploadEntity>>> {
        return serviceManager.userService.uploadImageFiles(parts)
                .r6(schedulers.io)
                .w4(schedulers.main)
                .V3(ListResponseMapper)
    }

    /**
     * Only code 200 counts as success. Any other code becomes an error holding both code and
     * message, e.g. code 401 with msg "expired" gives "[code=401, msg=expired]".
     */
    private object StringResponseMapper : Function<BaseResp<String>, b<Errors.SimpleMessageError, String>> {
        override fun apply(it: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (it.code == 200) {
                b.a.c(it.data)
            } else {
                b.a.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    /**
     * Uses the same code-200 rule as StringResponseMapper, applied to the uploaded image list.
     */
    private object ListResponseMapper : Function<BaseResp<List<ImageUploadEntity>>, b<Errors.SimpleMessageError, List<ImageUploadEntity>>> {
        override fun apply(it: BaseResp<List<ImageUploadEntity>>): b<Errors.SimpleMessageError, List<ImageUploadEntity>> {
            return if (it.code == 200) {
                b.a.c(it.data)
            } else {
                b.a.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
