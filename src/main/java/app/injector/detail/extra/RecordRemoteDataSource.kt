package app.injector.detail.extra

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.RecordCollectEntity
import com.altetia.bj.etown.model.entity.RecordPraisedEntity
import com.altetia.bj.etown.model.entity.RecordShareEntity
import com.altetia.bj.etown.model.entity.RecordThumbUpEntity
import k.b.l_2
import k.b.x0.o_2
import o.g0

/**
 * Each fetch posts the prepared body to one record endpoint and converts the reply through its own
 * mapper. The four pipelines differ only in endpoint and entity type.
 */
class RecordRemoteDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider
) : RemoteDataSource {

    fun fetchThumbUps(body: g0): l_2<g.d.b<Errors, List<RecordThumbUpEntity>>> =
        serviceManager.userServiceRef.getThumbUpRecords(body)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(ThumbUpMapper)

    /**
     * A stateless object, so one instance serves every call.
     */
    object ThumbUpMapper : o_2<BaseResp<List<RecordThumbUpEntity>>, g.d.b<Errors.SimpleMessageError, List<RecordThumbUpEntity>>> {
        override fun apply(response: BaseResp<List<RecordThumbUpEntity>>): g.d.b<Errors.SimpleMessageError, List<RecordThumbUpEntity>> =
            if (response.code == 200) {
                // On success the data list is passed on unchanged, with no check for an empty
                // list.
                g.d.b.a.c(response.data)
            } else {
                // The error text keeps both server fields. For example, code 500 with msg "busy"
                // gives "[code=500, msg=busy]".
                g.d.b.a.b(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

    fun fetchCollects(body: g0): l_2<g.d.b<Errors, List<RecordCollectEntity>>> =
        serviceManager.userServiceRef.getCollectRecords(body)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(CollectMapper)

    object CollectMapper : o_2<BaseResp<List<RecordCollectEntity>>, g.d.b<Errors.SimpleMessageError, List<RecordCollectEntity>>> {
        override fun apply(response: BaseResp<List<RecordCollectEntity>>): g.d.b<Errors.SimpleMessageError, List<RecordCollectEntity>> =
            if (response.code == 200) {
                g.d.b.a.c(response.data)
            } else {
                g.d.b.a.b(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

    fun fetchShares(body: g0): l_2<g.d.b<Errors, List<RecordShareEntity>>> =
        serviceManager.userServiceRef.getShareRecords(body)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(ShareMapper)

    object ShareMapper : o_2<BaseResp<List<RecordShareEntity>>, g.d.b<Errors.SimpleMessageError, List<RecordShareEntity>>> {
        override fun apply(response: BaseResp<List<RecordShareEntity>>): g.d.b<Errors.SimpleMessageError, List<RecordShareEntity>> =
            if (response.code == 200) {
                g.d.b.a.c(response.data)
            } else {
                g.d.b.a.b(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

    fun fetchPraised(body: g0): l_2<g.d.b<Errors, List<RecordPraisedEntity>>> =
        serviceManager.userServiceRef.getPraisedRecords(body)
            .r6(schedulers.io)
            .w4(schedulers.main)
            .V3(PraisedMapper)

    object PraisedMapper : o_2<BaseResp<List<RecordPraisedEntity>>, g.d.b<Errors.SimpleMessageError, List<RecordPraisedEntity>>> {
        override fun apply(response: BaseResp<List<RecordPraisedEntity>>): g.d.b<Errors.SimpleMessageError, List<RecordPraisedEntity>> =
            if (response.code == 200) {
                g.d.b.a.c(response.data)
            } else {
                g.d.b.a.b(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

}
