package app.welcome.data

import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.ChannelLiveResp
import k.b.x0.o_2

// Code 200 yields the data, any other code an error carrying code and message.
class ChannelLiveMapper : o_2<BaseResp<ChannelLiveResp>, g.d.b< Errors.SimpleMessageError, ChannelLiveResp>> {

    override fun apply(it: BaseResp<ChannelLiveResp>): g.d.b<Errors.SimpleMessageError, ChannelLiveResp> {
        // Only 200 counts as success, and data is passed on unchecked.
        return if (it.code == 200) {
            g.d.b.c(it.data)
        } else {
            // Code 404 with msg "not found" gives "[code=404, msg=not found]".
            g.d.b.b(Errors.SimpleMessageError("[code=" + it.code + ", msg=" + it.msg + "]"))
        }
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every call.
         */
        val instance = ChannelLiveMapper()
    }
}
