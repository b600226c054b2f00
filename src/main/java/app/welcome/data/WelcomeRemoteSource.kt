package app.welcome.data

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import k.b.l_2
import o.g0

class WelcomeRemoteSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * Not passed through a mapper, so callers get the raw BaseResp and must check its code
     * themselves.
     */
    fun fetchNewsDetails(newsIds: String): l_2<BaseResp<String>> {
        return serviceManager.contentService.fetchNewsDetails(newsIds)
            .r6(schedulers.io())
            .w4(schedulers.ui())
    }

    fun fetchChannelLive(body: g0): l_2<g.d.b<Errors, ChannelLiveResp>> {
        return serviceManager.contentService.fetchChannelLive(body)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(ChannelLiveMapper.instance)
    }

    fun fetchChannelNews(body: g0): l_2<g.d.b<Errors, ChannelNewsResp>> {
        return serviceManager.contentService.fetchChannelNews(body)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(ChannelNewsMapper.instance)
    }

    fun fetchChannelNewsList(body: g0): l_2<g.d.b<Errors, ChannelNewsResp>> {
        return serviceManager.contentService.fetchChannelNewsList(body)
            .r6(schedulers.io())
            .w4(schedulers.ui())
            .V3(ChannelNewsListMapper.instance)
    }
}
