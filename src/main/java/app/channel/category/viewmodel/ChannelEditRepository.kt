package app.channel.category.viewmodel

import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ChannelUpdateRequest
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import g.d.b
import i.j.b.f_2
import k.b.l_2
import o.a0
import o.g0

class ChannelEditRepository(
    remoteDataSource: ChannelEditRemoteSource,
    localDataSource: ViewModelFactory
) : DualSourceRepository<ChannelEditRemoteSource, ViewModelFactory>(remoteDataSource, localDataSource) {
    fun updateChannel(request: ChannelUpdateRequest): l_2<b<Errors, String>> {
        val params = f_2().z(request)
        // The serialized request is sent with a JSON content type in UTF-8.
        val requestBody = g0.a_4.b(
            params,
            a0.i.d("application/json;charset=utf-8")
        )
        return remoteDataSource.updateChannel(requestBody)
    }

    fun fetchLoginState(sessionId: String): l_2<b<Errors, LoginStateResp>> {
        return remoteDataSource.fetchLoginState(sessionId)
    }

    /**
     * A null sessionId is sent as an empty string. The login-state check is always skipped on this
     * path.
     */
    fun fetchChannelCategory(sessionId: String?, nav: String): l_2<b<Errors, ChannelCategoryResp>> {
        return remoteDataSource.fetchChannelCategory2(sessionId ?: "", nav, false)
    }
}
