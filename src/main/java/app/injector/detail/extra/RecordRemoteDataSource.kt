/*
 * Fetches four kinds of record lists from the user service and turns each response envelope into
 * an Either. Each fetch method takes a ready-built request body, runs the call on the io
 * scheduler, then switches to the main scheduler before applying its mapper object, so the mapper
 * and every downstream subscriber run on main. All four mappers share one rule: a response code of
 * exactly 200 yields Right with the data, and any other code yields Left.
 */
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
import io.reactivex.Flowable
import arrow.core.Either
import io.reactivex.functions.Function
import okhttp3.RequestBody

class RecordRemoteDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * The order of subscribeOn and observeOn matters: the request is subscribed on io, and because
     * map comes after observeOn, ThumbUpMapper runs on main. A network or parsing failure never
     * reaches the mapper; it arrives as the Flowable's error signal, not as a Left.
     */
    fun fetchThumbUps(body: RequestBody): Flowable<Either<Errors, List<RecordThumbUpEntity>>> =
        serviceManager.userService.getAllPraiseByUserId(body)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(ThumbUpMapper)

    /**
     * A Left typed as Errors.SimpleMessageError still fits the Either<Errors, ...> return type of
     * fetchThumbUps, since arrow's Either is covariant in both sides.
     */
    object ThumbUpMapper : Function<BaseResp<List<RecordThumbUpEntity>>, Either<Errors.SimpleMessageError, List<RecordThumbUpEntity>>> {
        override fun apply(response: BaseResp<List<RecordThumbUpEntity>>): Either<Errors.SimpleMessageError, List<RecordThumbUpEntity>> =
            if (response.code == 200) {
                Either.right(response.data)
            } else {
                // For example, code 500 with msg "busy" becomes Left with the text "[code=500,
                // msg=busy]"; codes 0 and 201 fail too, since only 200 passes.
                Either.left(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

    /**
     * Same threading and error path as fetchThumbUps, mapped by CollectMapper.
     */
    fun fetchCollects(body: RequestBody): Flowable<Either<Errors, List<RecordCollectEntity>>> =
        serviceManager.userService.getCollectionList(body)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(CollectMapper)

    object CollectMapper : Function<BaseResp<List<RecordCollectEntity>>, Either<Errors.SimpleMessageError, List<RecordCollectEntity>>> {
        override fun apply(response: BaseResp<List<RecordCollectEntity>>): Either<Errors.SimpleMessageError, List<RecordCollectEntity>> =
            if (response.code == 200) {
                Either.right(response.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

    fun fetchShares(body: RequestBody): Flowable<Either<Errors, List<RecordShareEntity>>> =
        serviceManager.userService.getShareByUserId(body)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(ShareMapper)

    object ShareMapper : Function<BaseResp<List<RecordShareEntity>>, Either<Errors.SimpleMessageError, List<RecordShareEntity>>> {
        override fun apply(response: BaseResp<List<RecordShareEntity>>): Either<Errors.SimpleMessageError, List<RecordShareEntity>> =
            if (response.code == 200) {
                Either.right(response.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

    fun fetchPraised(body: RequestBody): Flowable<Either<Errors, List<RecordPraisedEntity>>> =
        serviceManager.userService.getAllPraiseByContentUser(body)
            .subscribeOn(schedulers.io)
            .observeOn(schedulers.main)
            .map(PraisedMapper)

    /**
     * The 200-only rule is the same in all four mappers, so a change to the success test must be
     * made in each object to keep the lists consistent.
     */
    object PraisedMapper : Function<BaseResp<List<RecordPraisedEntity>>, Either<Errors.SimpleMessageError, List<RecordPraisedEntity>>> {
        override fun apply(response: BaseResp<List<RecordPraisedEntity>>): Either<Errors.SimpleMessageError, List<RecordPraisedEntity>> =
            if (response.code == 200) {
                Either.right(response.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${response.code}, msg=${response.msg}]"))
            }
    }

}
