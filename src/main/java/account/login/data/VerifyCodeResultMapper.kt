package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import io.reactivex.functions.Function

/**
 * g.d.b.c becomes success and g.d.b.b_2 becomes failure. Other subtypes throw.
 */
object VerifyCodeResultMapper : Function<g.d.b<Errors, String>, Result<String>> {
    override fun apply(either: g.d.b<Errors, String>): Result<String> {
        return when (either) {
            is g.d.b.c -> Result.success(either.r())
            is g.d.b.b_2 -> Result.failure(either.r())
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
