/*
 * Serializes a FeedbackRequest with Gson into a UTF-8 JSON request body and passes it to the
 * remote source, whose Either result it returns unchanged.
 */
package app.feedback

import arrow.core.Either
import com.google.gson.Gson
import app.data.repo.DualSourceRepository
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.req.FeedbackRequest
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class FeedbackRepository(
    remoteDataSource: FeedbackRemoteDataSource,
    localDataSource: FeedbackLocalDataSource
) : DualSourceRepository<FeedbackRemoteDataSource, FeedbackLocalDataSource>(
  remoteDataSource,
  localDataSource
) {

  fun submit(
    sessionId: String,
    content: String,
    mail: String? = null,
    phone: String? = null,
    type: String
  ) :Flowable<Either<Errors, String>> {
    // Null mail or phone are passed as they are; by default Gson leaves null fields out of the
    // JSON.
    val entity = FeedbackRequest (sessionId,content,mail,phone,type)
    val strEntity = Gson().toJson(entity)
    val reqBody = strEntity.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())

    return remoteDataSource.sendFeedback(reqBody)
  }

}
