package app.post.list

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import g.d.b
import i.j.b.f_2
import k.b.l_2
import k.b.x0.o_2
import o.a0
import o.g0

class PostRemoteDataSource(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider) : RemoteDataSource {
    // subscribe on the io scheduler, observe on the main one, then map the response
    fun fetchPosts(sessionId: String, userId: String, page: Int): l_2<b<Errors, List<PostEntity>>> =
            serviceManager.getUserServiceRef().loadPosts(buildRequest(sessionId, userId, page))
                    .r6(schedulers.io)
                    .w4(schedulers.main)
                    .V3(ResponseMapper)

    /**
     * Stateless singleton, so one instance serves every call.
     */
    object ResponseMapper : o_2<BaseResp<List<PostEntity>>, b<Errors.SimpleMessageError, List<PostEntity>>> {
        // Only code 200 counts as success; any other code, even another 2xx, becomes an error
        // embedding code and msg, e.g. 404 and "gone" give "[code=404, msg=gone]".
        override fun apply(it: BaseResp<List<PostEntity>>): b<Errors.SimpleMessageError, List<PostEntity>> {
            // success carries the data, failure carries the error
            return if (it.code == 200) b.a.c(it.data)
            else b.a.b(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
        }
    }

    /**
     * Session and user ids go inside the condition and page sits at top level; the serialized body
     * is labelled as UTF-8 JSON.
     */
    private fun buildRequest(sessionId: String, userId: String, page: Int) =
            BaseRequest(Condition(s_id = sessionId, user_id = userId),
                    methodCode = 8,
                    page = page)
                    .let { g0.a_4.b(f_2().z(it), a0.i.d("application/json;charset=utf-8")) }
}
