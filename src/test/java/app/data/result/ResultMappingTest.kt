package app.data.result

import app.community.repo.CommunityRepository
import arrow.core.Either
import com.altetia.bj.etown.model.BaseResp
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.PostEntity
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The Result factories and the Either → Result step the view models put after the repositories.
 */
class ResultMappingTest {

    private fun <T> toResult(either: Either<Errors, T>): Result<T> = when (either) {
        is Either.Right -> Result.success(either.b)
        is Either.Left -> Result.failure(either.a)
    }

    @Test
    fun factoriesBuildTheirCase() {
        val error = Errors.SimpleMessageError("x")
        assertEquals(Result.Failure(error), Result.failure<String>(error))
        assertEquals(Result.Failure(error), Result.error<String>(error))
        assertSame(error, (Result.failure<String>(error) as Result.Failure).err)
        assertEquals(Result.Success("d"), Result.success("d"))
        assertSame(Result.Loading, Result.loading<String>())
        assertSame(Result.Empty, Result.empty<String>())
        assertSame(Result.Idle, Result.idle<String>())
    }

    @Test
    fun repositoryEnvelopeMapsToResult() {
        val posts = listOf<PostEntity>()
        val ok = CommunityRepository.PostListMapper.apply(BaseResp(200, "success", posts))
        assertEquals(Result.Success(posts), toResult(ok))

        val failed = toResult(CommunityRepository.PostListMapper.apply(BaseResp(500, "busy", posts)))
        assertTrue(failed is Result.Failure)
        assertEquals("[code=500, msg=busy]", ((failed as Result.Failure).error as Errors.SimpleMessageError).msg)
    }

    @Test
    fun streamStartsWithIdleThenLoading() {
        val right: Either<Errors, String> = Either.Right("v")
        Flowable.just(right)
            .map { toResult(it) }
            .startWith(Result.loading())
            .startWith(Result.idle())
            .test()
            .assertValues(Result.idle(), Result.loading(), Result.success("v"))
    }
}
