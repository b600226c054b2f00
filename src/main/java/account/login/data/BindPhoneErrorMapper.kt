/*
 * Wraps any stream error as a failed bind-phone Result, so onErrorReturn can end the stream with a
 * normal value.
 */
package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.resp.BindPhoneResp
import io.reactivex.functions.Function

object BindPhoneErrorMapper : Function<Throwable, Result<BindPhoneResp>> {
    override fun apply(it: Throwable): Result<BindPhoneResp> {
        return Result.failure(it)
    }
}
