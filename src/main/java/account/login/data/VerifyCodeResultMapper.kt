/*
 * Converts the verification-code response from Either into the Result type that the view model's
 * consumer branches on.
 */
package account.login.data

import app.data.result.Result
import com.altetia.bj.etown.model.Errors
import io.reactivex.functions.Function
import arrow.core.Either

/**
 * Either.Right becomes success and Either.Left becomes failure. Other subtypes throw.
 */
object VerifyCodeResultMapper : Function<Either<Errors, String>, Result<String>> {
    /**
     * The Right value is a String, so success carries plain text rather than a response object.
     */
    override fun apply(either: Either<Errors, String>): Result<String> {
        return when (either) {
            is Either.Right -> Result.success(either.b)
            is Either.Left -> Result.failure(either.a)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
