/*
 * Tests the network layer without a backend. Flowables are piped through the ResultFactory
 * transformer, and the main looper is drained so that any toast is shown. The envelope mappers in
 * CommunityRepository are called directly with BaseResp objects or raw JSON bodies. The last test
 * also checks that LoginStateMapper writes the user into SessionManager, and it logs out
 * afterwards so that no user is left behind.
 */
package app.network

import android.os.Looper
import app.community.repo.CommunityRepository
import app.session.SessionManager
import arrow.core.Either
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.google.gson.JsonSyntaxException
import io.reactivex.Flowable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The network layer's rules: ResultFactory's transformer passes values and errors through unchanged and
 * shows one toast per kind of network error; the BaseResp envelope is success only with code 200.
 */
@RunWith(RobolectricTestRunner::class)
class ResultFactoryTest {

    /**
     * Builds a Retrofit error response with the given status and a "{}" body, so the exception
     * carries that code.
     */
    private fun httpError(code: Int) =
        HttpException(Response.error<Any>(code, "{}".toResponseBody(null)))

    /** Runs an error through the transformer and returns the toast text it left (null: no toast). */
    private fun toastFor(error: Throwable): String? {
        // Resetting first means that a toast left by an earlier call can't be read as this error's
        // toast.
        ShadowToast.reset()
        val seen = Flowable.error<Either<Errors, String>>(error)
            .compose(ResultFactory.create<String>())
            .test()
        // The stream must end with the very same error instance, which shows the transformer does
        // not wrap or swallow it.
        seen.assertError(error)
        // Toasts are posted to the main looper, so it is drained before the test reads the text.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun valuesPassThroughUnchanged() {
        val value: Either<Errors, String> = Either.Right("ok")
        Flowable.just(value).compose(ResultFactory.create<String>()).test().assertValue(value)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun httpErrorsShowTheirOwnText() {
        assertEquals("找不到接口地址", toastFor(httpError(404)))
        assertEquals("登陆失效", toastFor(httpError(401)))
        assertEquals("服务器内部错误", toastFor(httpError(500)))
        assertEquals("服务器繁忙", toastFor(httpError(503)))
    }

    @Test
    fun parseAndConnectionErrorsShowTheirText() {
        assertEquals("数据解析异常", toastFor(JsonSyntaxException("bad json")))
        assertEquals("网络连接超时，请检查您的网络连接", toastFor(SocketTimeoutException()))
        assertEquals("网络异常，请检查您的网络连接", toastFor(UnknownHostException()))
        // Errors of other types still pass through, but they show no toast.
        assertNull(toastFor(IllegalStateException("other")))
    }

    @Test
    fun envelopeIsSuccessOnlyWithCode200() {
        // Code 200 maps to Right holding the envelope's data.
        val ok = CommunityRepository.UserQueryMapper.apply(BaseResp(200, "success", "data"))
        assertEquals(Either.Right("data"), ok)
        val failed = CommunityRepository.UserQueryMapper.apply(BaseResp(404, "not found", "x"))
        assertTrue(failed is Either.Left)
        // A failure's message is built as "[code=<code>, msg=<msg>]" from the envelope.
        assertEquals("[code=404, msg=not found]", ((failed as Either.Left).a as Errors.SimpleMessageError).msg)
        // any other 2xx is a failure too
        assertTrue(CommunityRepository.FollowMapper.apply(BaseResp(201, "", "")) is Either.Left)
        // FollowMapper reports every failure as the shared NoCareError object rather than as a
        // message.
        assertSame(Errors.NoCareError, (CommunityRepository.FollowMapper.apply(BaseResp(500, "", "")) as Either.Left).a)
    }

    @Test
    fun loginStateMapperStoresTheUserOnlyOnSuccess() {
        SessionManager.getInstance().logout()
        // A 401 body maps to LoginInvalidError and stores no user.
        val invalid = CommunityRepository.LoginStateMapper.apply("""{"code":401,"msg":"x"}""".toResponseBody(null))
        assertSame(Errors.LoginInvalidError, (invalid as Either.Left).a)
        assertNull(SessionManager.getInstance().getUserInfo())

        // Here data is itself a JSON string, which the mapper parses into the user that it stores.
        val json = """{"code":200,"msg":"ok","data":"{\"id\":\"u1\",\"loginName\":\"13800000000\"}"}"""
        val ok = CommunityRepository.LoginStateMapper.apply(json.toResponseBody(null))
        assertTrue(ok is Either.Right)
        assertEquals("u1", SessionManager.getInstance().getUserInfo()?.id)

        // A data string that does not parse yields JsonParseError.
        val bad = CommunityRepository.LoginStateMapper.apply("""{"code":200,"data":"not json"}""".toResponseBody(null))
        assertSame(Errors.JsonParseError, (bad as Either.Left).a)
        SessionManager.getInstance().logout()
    }
}
