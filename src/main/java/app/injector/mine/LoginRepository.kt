/*
 * Forwards both login calls to the remote data source and returns its Either streams unchanged.
 * Only the third-party request is reshaped first, from an object into a JSON request body.
 */
package app.injector.mine

import app.data.repo.DualSourceRepository as AppRepository
import com.google.gson.Gson
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.ThirdPartyLoginReq
import com.altetia.bj.etown.model.resp.LoginStateResp
import com.altetia.bj.etown.model.resp.ThirdPartyLoginResp
import arrow.core.Either
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LoginRepository(
    remoteDataSource: RemoteDataSource,
    localDataSource: LocalDataSource
) : AppRepository<RemoteDataSource, LocalDataSource>(remoteDataSource, localDataSource) {

    fun checkLoginState(sessionId: String): Flowable<Either<Errors, LoginStateResp>> =
        remoteDataSource.checkLoginState(sessionId)

    /**
     * Serializes the request with a new Gson and sends it as a body typed application/json with
     * utf-8.
     */
    fun thirdPartyLogin(request: ThirdPartyLoginReq): Flowable<Either<Errors, ThirdPartyLoginResp>> =
        with(Gson().toJson(request)) {
            this.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        }.let {
            remoteDataSource.thirdPartyLogin(it)
        }
}
