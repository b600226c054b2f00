/*
 * Publishes a post, uploading image files first when any are given. Uploading and posting are
 * chained with flatMap, so the post request is sent only after the upload succeeds. The image
 * sources the service returns are joined with commas into the request's cover field. When the
 * upload fails, its error is emitted instead and no post is sent. Requests are serialized to JSON
 * with a new Gson instance.
 */
package app.post.repo

import app.data.repo.DualSourceRepository
import com.google.gson.Gson
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import com.altetia.bj.etown.model.req.PostPublishReq
import arrow.core.Either
import java.io.File
import io.reactivex.Flowable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PostRepository(
        remoteDataSource: PostRemoteDataSource,
        localDataSource: PostLocalDataSource
) :
        DualSourceRepository<PostRemoteDataSource, PostLocalDataSource>(remoteDataSource, localDataSource) {

    private fun insertPost(request: PostPublishReq): Flowable<Either<Errors, String>> {
        val json = Gson().toJson(request)
        // The full request JSON is written to the debug log.
        timber.log.Timber.d("insertPost() with params = [$json]")
        val body = json.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
        return remoteDataSource.postContent(body)
    }


    private fun uploadImages(images: ArrayList<File>): Flowable<Either<Errors, List<ImageUploadEntity>>> {
        val parts = ArrayList<MultipartBody.Part>()

        // create RequestBody instance from file
        images.forEach {
            val body = it.asRequestBody("image/*".toMediaTypeOrNull())
            // Every part uses the form field name file, with the file's own name as the filename.
            parts.add(MultipartBody.Part.createFormData("file", it.name, body))
        }

        return remoteDataSource.uploadImageParts(parts)
    }

    fun publishPost(files: ArrayList<File>?, request: PostPublishReq): Flowable<Either<Errors, String>> {
        // A null or empty list skips the upload step and posts directly.
        return if (files == null || files.isEmpty()) {
            insertPost(request)
        } else {
            // The flatMap keeps the post request from starting until the upload result arrives.
            uploadImages(files!!)
                    .flatMap {
                        if (it is Either.Right) {
                            val entities: List<ImageUploadEntity> = it.b

                            //Covert image name to cover string split by comma
                            val builder = StringBuilder()

                            entities.forEach {
                                builder.append(it.imgSrc)
                                builder.append(",")
                            }

                            // Drops the trailing comma: sources a and b build "a,b," and the cover
                            // becomes "a,b".
                            request.cover = builder.substring(0, builder.length - 1)

                            insertPost(request)
                        } else {
                            // Any non-Right result is a Left, and its error is re-emitted as a
                            // one-item Flowable so that both branches share insertPost's result
                            // type.
                            val error: Errors = (it as Either.Left).a
                            Flowable.just(Either.left(error))
                        }
                    }
        }
    }
}
