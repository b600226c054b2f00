/*
 * Exposes news queries to callers. Hot search and hot word requests are passed straight to the
 * remote source, while channel news first gets a paged JSON request body built here.
 */
package app.feed.state

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.HotSearchBean
import com.altetia.bj.etown.model.entity.HotWordEntity
import com.altetia.bj.etown.model.req.BaseRequest
import com.altetia.bj.etown.model.req.Condition
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class NewsRepository(remoteDataSource: NewsRemoteDataSource, localDataSource: SchedulerHolder) :
    DualSourceRepository<NewsRemoteDataSource, SchedulerHolder>(remoteDataSource, localDataSource) {
    fun getHotSearch(type: Int? = null): Flowable<Either<Errors, List<HotSearchBean>>> {
        return remoteDataSource.getHotSearch(type)
    }

    fun getHotWords(): Flowable<Either<Errors, List<HotWordEntity>>> {
        return remoteDataSource.getHotWords()
    }

    fun getChannelNews(
        keyWord: String,
        pageNumber: Int,
        pageSize: Int
    ): Flowable<Either<Errors, ChannelNewsResp>> {
        // pageNumber and pageSize follow the named condition argument by position, so they rely on
        // BaseRequest keeping that parameter order.
        val baseRequest =
            BaseRequest<Condition>(condition = Condition(keyword = keyWord), pageNumber, pageSize)
        // Gson serializes the request object, and a new Gson instance is created on every call.
        val toEntityStr = Gson().toJson(baseRequest)
        // toRequestBody encodes the string in the charset named by the media type, which here is
        // UTF-8.
        val param = toEntityStr.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return remoteDataSource.getChannelNews(param)
    }
}
