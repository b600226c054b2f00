/*
 * Sends profile edits to the remote source and copies the successful changes into the session's
 * cached login state. With no image path, one JSON update is posted. With an image path, the file
 * is first uploaded as multipart, and the first returned image source becomes the photo field of
 * that same JSON update. If the upload returns an error, it is passed on as a Left and no update
 * is sent. After a Right response, a consumer writes each non-null field into the session user
 * info.
 */
package app.di.detail

import app.data.repo.DualSourceRepository
import app.session.SessionManager
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import com.altetia.bj.etown.model.req.ProfileUpdateRequest
import com.altetia.bj.etown.model.resp.LoginStateResp
import arrow.core.Either
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class ProfileRepository2(remoteDataSource: ProfileRepository, localDataSource: SchedulersHolder)
    : DualSourceRepository<ProfileRepository, SchedulersHolder>(
    remoteDataSource, localDataSource
) {

    /**
     * Serializes the fields to JSON as a UTF-8 JSON body; a default Gson omits null fields, so for
     * example remarks = null sends no remarks key at all.
     */
    private fun buildUpdateBody(
        sessionId: String,
        photo: String? = null,
        remarks: String? = null,
        name: String? = null
    ): RequestBody {
        val request = ProfileUpdateRequest(sessionId, photo, remarks, name)
        val paramsJson = Gson().toJson(request)
        return paramsJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    }


    /**
     * Emits the update results as Either values; the branch taken depends only on whether an image
     * path was given.
     */
    fun updateUserProfile(
        sessionId: String,
        imagePath: String? = null,
        remarks: String? = null,
        name: String? = null
    )
            : Flowable<Either<Errors, String>> {

        // A null and an empty path both skip the upload, so "" behaves like no image.
        if (imagePath.isNullOrEmpty()) {
            val body = buildUpdateBody(sessionId, remarks = remarks, name = name)
            // Only remarks and name can change on this path, so the cache consumer has no photo to
            // write.
            return remoteDataSource.updateUserProfile(body).doOnNext(ProfileInfoConsumer(remarks,name))
        }

        // The chosen image is uploaded first; its address then goes into the profile update.
        val file = File(imagePath)
        // The file is streamed as the request body when it is sent, and it is declared with a
        // generic image type whatever its real format.
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        // The remote side receives the image under the form field "file", together with the file's
        // own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // Each upload result is turned into a second request by the mapper, so the profile update
        // waits for the upload to finish.
        return remoteDataSource.uploadImages(listOf(body))
            .flatMap(ProfileUpdateMapper(sessionId, remarks, name))
    }


    /**
     * Inner so it can reach buildUpdateBody and the remote source of the enclosing repository.
     */
    inner class ProfileUpdateMapper(
        private val sessionId: String,
        private val remarks: String? = null,
        private val name: String? = null
    ) : Function<Either<Errors, List<ImageUploadEntity>>, Flowable<Either<Errors, String>>> {

        override fun apply(it: Either<Errors, List<ImageUploadEntity>>): Flowable<Either<Errors, String>> {
            return when (it) {
                is Either.Right -> {
                    val images = it.b
                    // Only the first image is used; an empty upload list gives a null photo, which
                    // then drops out of the JSON and leaves the stored photo unchanged.
                    val photo = if (images.isNotEmpty()) images.first().imgSrc else null
                    val body = buildUpdateBody(
                        sessionId, photo, remarks, name
                    )

                    // The mapper passes itself so the consumer can read the remarks and name it
                    // was built with.
                    remoteDataSource.updateUserProfile(body)
                        .doOnNext(ProfileSaveConsumer(photo, this))
                }

                is Either.Left -> {
                    // An upload error short-circuits as a single Left item, and no update request
                    // is made.
                    return Flowable.just(Either.Left(it.a))
                }
            }
        }

        // Copies the updated fields into the cached login state.
        inner class ProfileSaveConsumer(
            private val photo: String? = null,
            private val mapper: ProfileUpdateMapper
        ) : Consumer<Either<Errors, String>> {
            /**
             * Runs for every emitted item that is not an error result. A null field leaves its cached
             * value as it was.
             */
            override fun accept(t: Either<Errors, String>?) {
                // Error results leave the cache untouched.
                if (t is Either.Left) return
                // The session may hold no user info, so each field write below is guarded against
                // null.
                val userState: LoginStateResp? = SessionManager.getInstance().userInfo

                if (photo != null) {
                    if (userState != null) {
                        userState.photo = photo
                    }
                }

                if (mapper.remarks != null) {
                    if (userState != null) {
                        userState.remarks = mapper.remarks
                    }
                }

                if (mapper.name != null) {
                    if (userState != null) {
                        userState.name = mapper.name
                    }
                }

                // The state is assigned back once, after all three fields have been applied.
                SessionManager.getInstance().userInfo = userState
            }
        }

    }

    // Copies the updated fields into the cached login state.
    class ProfileInfoConsumer(
        private val remarks: String? = null,
        private val name: String? = null
    ) : Consumer<Either<Errors, String>> {
        /**
         * Same rules as the image path's consumer, minus the photo.
         */
        override fun accept(t: Either<Errors, String>) {
            if (t is Either.Left) return
            val userState = SessionManager.getInstance().userInfo

            if (remarks != null) {
                if (userState != null) {
                    userState.remarks = remarks
                }
            }

            if (name != null) {
                if (userState != null) {
                    userState.name = name
                }
            }

            SessionManager.getInstance().userInfo = userState
        }
    }

}
