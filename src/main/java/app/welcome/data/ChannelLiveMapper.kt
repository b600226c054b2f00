/*
 * Converts a ChannelLiveResp response envelope into an Either, used as an RxJava map step by
 * WelcomeRemoteSource.
 */
package app.welcome.data

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import io.reactivex.functions.Function

// Code 200 yields the data, any other code an error carrying code and message.
class ChannelLiveMapper : Function<BaseResp<ChannelLiveResp>, arrow.core.Either< Errors.SimpleMessageError, ChannelLiveResp>> {

    override fun apply(it: BaseResp<ChannelLiveResp>): arrow.core.Either<Errors.SimpleMessageError, ChannelLiveResp> {
        return if (it.code == 200) {
            arrow.core.Either.Right(it.data)
        } else {
            // For example, code 404 with msg "not found" gives the message "[code=404, msg=not
            // found]".
            arrow.core.Either.Left(Errors.SimpleMessageError("[code=" + it.code + ", msg=" + it.msg + "]"))
        }
    }

    companion object {
        /**
         * One shared, stateless instance is passed to Flowable.map.
         */
        val instance = ChannelLiveMapper()
    }
}
