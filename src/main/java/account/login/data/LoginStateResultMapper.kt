package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.LoginStateResp
import io.reactivex.functions.Function

/**
 * g.d.b.c becomes success and g.d.b.b_2 becomes failure, both via r(). Any other subtype throws.
 */
object LoginStateResultMapper : Function<g.d.b<Errors, LoginStateResp>, Result<LoginStateResp>> {
    override fun apply(either: g.d.b<Errors, LoginStateResp>): Result<LoginStateResp> {
        return when (either) {
            is g.d.b.c -> Result.success(either.r())
            is g.d.b.b_2 -> Result.failure(either.r())
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
