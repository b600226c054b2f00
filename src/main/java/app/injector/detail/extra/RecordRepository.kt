package app.injector.detail.extra

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.RecordCollectEntity
import com.altetia.bj.etown.model.entity.RecordPraisedEntity
import com.altetia.bj.etown.model.entity.RecordShareEntity
import com.altetia.bj.etown.model.entity.RecordThumbUpEntity
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import i.j.b.f_2
import k.b.l_2
import o.a0
import o.g0

/**
 * Every fetch wraps a Condition with the page, serializes it and passes it to the remote source as
 * the body.
 */
class RecordRepository(
    remoteDataSource: RecordRemoteDataSource,
    localDataSource: RecordListSchedulers
) :
    DualSourceRepository<RecordRemoteDataSource, RecordListSchedulers>(
        remoteDataSource, localDataSource
    ) {

    /**
     * 获取点赞记录列表
     */
    fun fetchThumbUps(sessionId: String?, targetId: String?, page: Int): l_2<g.d.b<Errors, List<RecordThumbUpEntity>>> =
        Condition(sessionId = sessionId, targetId = targetId).let {
            // Only thumb-ups also filter by targetId and accept null ids. The other lists take a
            // non-null sessionId alone.
            BaseRequest(it, 8, page)
        }.let {
            // A new f_2 is created on every call.
            f_2().z(it)
        }.let {
            // The media type marks the serialized text as UTF-8 JSON.
            g0.a_4.b(it, a0.i.d("application/json;charset=utf-8"))
        }.let {
            remoteDataSource.fetchThumbUps(it)
        }

    /**
     * 获取收藏记录列表
     */
    fun fetchCollects(sessionId: String, page: Int): l_2<g.d.b<Errors, List<RecordCollectEntity>>> =
        Condition(sessionId = sessionId).let {
            // The same 8 is used for every record list; only page varies.
            BaseRequest(it, 8, page)
        }.let {
            f_2().z(it)
        }.let {
            g0.a_4.b(it, a0.i.d("application/json;charset=utf-8"))
        }.let {
            remoteDataSource.fetchCollects(it)
        }

    /**
     * 获取分享记录列表
     */
    fun fetchShares(sessionId: String, page: Int): l_2<g.d.b<Errors, List<RecordShareEntity>>> =
        Condition(sessionId = sessionId).let {
            BaseRequest(it, 8, page)
        }.let {
            f_2().z(it)
        }.let {
            g0.a_4.b(it, a0.i.d("application/json;charset=utf-8"))
        }.let {
            remoteDataSource.fetchShares(it)
        }

    /**
     * 获取被点赞记录列表
     */
    fun fetchPraised(sessionId: String, page: Int): l_2<g.d.b<Errors, List<RecordPraisedEntity>>> =
        Condition(sessionId = sessionId).let {
            BaseRequest(it, 8, page)
        }.let {
            f_2().z(it)
        }.let {
            g0.a_4.b(it, a0.i.d("application/json;charset=utf-8"))
        }.let {
            remoteDataSource.fetchPraised(it)
        }

}
