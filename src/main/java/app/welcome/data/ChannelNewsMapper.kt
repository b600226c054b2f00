/*
 * Maps a ChannelNewsResp envelope to an Either for WelcomeRemoteSource.fetchChannelNews, putting
 * successful data on the Right and failures on the Left.
 */
package app.welcome.data

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelNewsResp
import io.reactivex.functions.Function

// Code 200 yields the data, any other code an error carrying code and message.
class ChannelNewsMapper : Function<BaseResp<ChannelNewsResp>, arrow.core.Either< Errors.SimpleMessageError, ChannelNewsResp>> {

    override fun apply(it: BaseResp<ChannelNewsResp>): arrow.core.Either<Errors.SimpleMessageError, ChannelNewsResp> {
        // Only the exact code 200 counts as success, so other 2xx codes still become errors.
        return if (it.code == 200) {
            arrow.core.Either.Right(it.data)
        } else {
            arrow.core.Either.Left(Errors.SimpleMessageError("[code=" + it.code + ", msg=" + it.msg + "]"))
        }
    }

    companion object {
        /**
         * The shared instance used by fetchChannelNews.
         */
        val instance = ChannelNewsMapper()
    }
}
