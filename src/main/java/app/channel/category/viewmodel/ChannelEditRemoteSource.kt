package app.channel.category.viewmodel

import app.api.ServiceManager
import app.data.repo.RemoteDataSource
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelCategoryResp
import com.altetia.bj.etown.model.resp.LoginStateResp
import g.d.b
import i.j.b.f_2
import k.b.l_2
import k.b.x0.o_2
import o.g0
import o.i0
import org.json.JSONObject

class ChannelEditRemoteSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

    fun updateChannel(request: g0): l_2<g.d.b<Errors, String>> {
        return serviceManager.getUserServiceRef().h(request)
            .r6(schedulers.getIo())
            .w4(schedulers.getMain())
            .V3(UpdateResultMapper)
    }

    fun fetchLoginState(sessionId: String): l_2<g.d.b<Errors, LoginStateResp>> {
        return serviceManager.getUserServiceRef().f(sessionId)
            .r6(schedulers.getIo())
            .w4(schedulers.getMain())
            .V3(LoginStateMapper)
    }

    /**
     * When checkLoginState is true, the category request runs only after the login-state response
     * carries code 200. Any other code yields Errors.LoginInvalidError without calling the content
     * service.
     */
    fun fetchChannelCategory2(sessionId: String, nav: String, checkLoginState: Boolean): l_2<g.d.b<Errors, ChannelCategoryResp>> {
        return (if (checkLoginState) serviceManager.getUserServiceRef().f(sessionId)
            .C2(object : o_2<i0, l_2<BaseResp<ChannelCategoryResp>>> {
                override fun apply(t: i0): l_2<BaseResp<ChannelCategoryResp>> {
                    // A body that is not JSON, or that lacks an integer "code", throws here rather
                    // than mapping to an Errors value.
                    val responseStr = String(t.H())
                    w.a.b.b("fetchChannelCategory() -> checkLoginState responseStr = [$responseStr]")
                    val json = JSONObject(responseStr)
                    val code = json.getInt("code")
                    return if (code != 200) {
                        l_2.w2(Errors.LoginInvalidError)
                    } else {
                        serviceManager.getContentService().u(sessionId, nav)
                    }
                }

            }) else serviceManager.getContentService().u(sessionId, nav))
            .r6(schedulers.getIo())
            .w4(schedulers.getMain())
            .V3(ChannelCategoryMapper)
    }

    /**
     * Only code 200 passes t.data to b.a.c. Any other code becomes a SimpleMessageError, e.g. code
     * 500 with msg "x" gives "[code=500, msg=x]".
     */
    private object UpdateResultMapper : o_2<BaseResp<String>, b<Errors.SimpleMessageError, String>> {

        override fun apply(t: BaseResp<String>): b<Errors.SimpleMessageError, String> {
            return if (t.code == 200) {
                b.a.c(t.data)
            } else {
                b.a.b(Errors.SimpleMessageError("[code=${t.code}, msg=${t.msg}]"))
            }
        }
    }

    private object LoginStateMapper : o_2<i0, b<Errors, LoginStateResp>> {

        override fun apply(t: i0): b<Errors, LoginStateResp> {
            val responseStr = String(t.H())
            w.a.b.b("fetchChannelCategory() -> checkLoginState responseStr = [$responseStr]")
            val json = JSONObject(responseStr)
            val code = json.getInt("code")
            // A non-200 code returns LoginInvalidError before "data" is read. getString sits
            // outside the try, so a missing "data" throws instead of becoming JsonParseError.
            return if (code != 200) {
                b.a.b(Errors.LoginInvalidError)
            } else {
                val data = json.getString("data")
                // setUserInfo runs only after parsing succeeds, so a parse failure maps to
                // JsonParseError without touching the session.
                try {
                    val loginStateResp = f_2().n(data, LoginStateResp::class.java)
                    SessionManager.instance().setUserInfo(loginStateResp)
                    b.a.c(loginStateResp)
                } catch (ex: Exception) {
                    b.a.b(Errors.JsonParseError)
                }
            }
        }
    }

    private object ChannelCategoryMapper : o_2<BaseResp<ChannelCategoryResp>, b<Errors.SimpleMessageError, ChannelCategoryResp>> {
        override fun apply(t: BaseResp<ChannelCategoryResp>): b<Errors.SimpleMessageError, ChannelCategoryResp> {
            w.a.b.b("fetchChannelCategory() -> getChannelCategory = [${t.code}]")
            return if (t.code == 200) {
                b.a.c(t.data)
            } else {
                b.a.b(Errors.SimpleMessageError("[code=${t.code}, msg=${t.msg}]"))
            }
        }
    }
}
