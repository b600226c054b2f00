/*
 * Wraps the welcome feature's content service calls from ServiceManager, running each request on
 * the io scheduler and delivering results on the ui scheduler. The three channel calls then map
 * the response envelope to an Either through a shared mapper instance, while the read-count call
 * returns the raw envelope.
 */
package app.welcome.data

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import io.reactivex.Flowable
import okhttp3.RequestBody

class WelcomeRemoteSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * Calls addNewReadNum with the given ids, and the caller must inspect the returned code
     * itself.
     */
    fun fetchNewsDetails(newsIds: String): Flowable<BaseResp<String>> {
        return serviceManager.contentService.addNewReadNum(newsIds)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }

    fun fetchChannelLive(body: RequestBody): Flowable<arrow.core.Either<Errors, ChannelLiveResp>> {
        return serviceManager.contentService.getDirectList(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(ChannelLiveMapper.instance)
    }

    fun fetchChannelNews(body: RequestBody): Flowable<arrow.core.Either<Errors, ChannelNewsResp>> {
        return serviceManager.contentService.getAppNewsList(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(ChannelNewsMapper.instance)
    }

    fun fetchChannelNewsList(body: RequestBody): Flowable<arrow.core.Either<Errors, ChannelNewsResp>> {
        return serviceManager.contentService.getAppNewsListPage(body)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .map(ChannelNewsListMapper.instance)
    }
}
