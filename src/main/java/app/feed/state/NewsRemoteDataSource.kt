/*
 * Fetches hot-search entries, hot words and channel news from the content service, and turns each
 * response envelope into an Either. Every call subscribes on the io scheduler, so the request runs
 * there. It then observes on the main scheduler, so the mapper and all downstream subscribers run
 * on main. Each of the three mapper objects checks the envelope code: 200 gives Right with the
 * payload, and any other code gives Left with a message holding the code and msg.
 */
package app.feed.state

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.HotWordEntity
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import okhttp3.RequestBody

class NewsRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {
    /**
     * type is passed straight to getHomeHotSearch, so calling with no argument sends null.
     */
    fun getHotSearch(type: Int? = null): Flowable<Either<Errors, List<HotSearchBean>>> {
        return serviceManager.contentService.getHomeHotSearch(type).subscribeOn(schedulers.io)
            .observeOn(schedulers.main).map(
                HotSearchMapper
            )
    }

    fun getHotWords(): Flowable<Either<Errors, List<HotWordEntity>>> {
        return serviceManager.contentService.getHotSearch().subscribeOn(schedulers.io)
            .observeOn(schedulers.main).map(
                HotWordMapper
            )
    }

    /**
     * request must already be a serialized body; NewsRepository builds it as JSON before calling
     * here.
     */
    fun getChannelNews(request: RequestBody): Flowable<Either<Errors, ChannelNewsResp>> {
        return serviceManager.contentService.getAppNewsList(request).subscribeOn(schedulers.io)
            .observeOn(schedulers.main).map(
                ChannelNewsMapper
            )
    }

    /**
     * A stateless singleton reused for every emission. Its SimpleMessageError left type still fits
     * the declared Errors stream because map accepts any subtype of the result type.
     */
    object HotSearchMapper : Function<BaseResp<List<HotSearchBean>>, Either<Errors.SimpleMessageError, List<HotSearchBean>>> {
        override fun apply(it: BaseResp<List<HotSearchBean>>): Either<Errors.SimpleMessageError, List<HotSearchBean>> {
            return if (it.code == 200) {
                Either.right(it.data)
            } else {
                // For example, code 500 with msg "busy" gives the message "[code=500, msg=busy]".
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object HotWordMapper : Function<BaseResp<List<HotWordEntity>>, Either<Errors.SimpleMessageError, List<HotWordEntity>>> {
        override fun apply(it: BaseResp<List<HotWordEntity>>): Either<Errors.SimpleMessageError, List<HotWordEntity>> {
            return if (it.code == 200) {
                Either.right(it.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }

    object ChannelNewsMapper : Function<BaseResp<ChannelNewsResp>, Either<Errors.SimpleMessageError, ChannelNewsResp>> {
        override fun apply(it: BaseResp<ChannelNewsResp>): Either<Errors.SimpleMessageError, ChannelNewsResp> {
            return if (it.code == 200) {
                Either.right(it.data)
            } else {
                Either.left(Errors.SimpleMessageError("[code=${it.code}, msg=${it.msg}]"))
            }
        }
    }
}
