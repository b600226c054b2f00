package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.LoginStateResp
import io.reactivex.functions.Function
import arrow.core.Either

/**
 * Either.Right becomes success and Either.Left becomes failure, each carrying its value. Any other subtype throws.
 */
object LoginStateResultMapper : Function<Either<Errors, LoginStateResp>, Result<LoginStateResp>> {
    override fun apply(either: Either<Errors, LoginStateResp>): Result<LoginStateResp> {
        return when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.failure(either.a)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
