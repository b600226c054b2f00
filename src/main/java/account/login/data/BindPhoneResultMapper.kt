package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.resp.BindPhoneResp
import io.reactivex.functions.Function
import arrow.core.Either

/**
 * Either.Right becomes success and Either.Left becomes failure, each carrying its value. Any other subtype throws.
 */
object BindPhoneResultMapper : Function<Either<Errors, BindPhoneResp>, Result<BindPhoneResp>> {
    override fun apply(either: Either<Errors, BindPhoneResp>): Result<BindPhoneResp> {
        return when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.failure(either.a)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
