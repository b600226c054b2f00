package app.post.repo

import app.data.repo.DualSourceRepository
import com.google.gson.Gson
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.entity.ImageUploadEntity
import com.altetia.bj.etown.model.req.PostPublishReq
import g.d.b
import java.io.File
import k.b.l_2
import o.a0
import o.b0
import o.g0

class PostRepository(
        remoteDataSource: PostRemoteDataSource,
        localDataSource: PostLocalDataSource
) :
        DualSourceRepository<PostRemoteDataSource, PostLocalDataSource>(remoteDataSource, localDataSource) {

    private fun insertPost(request: PostPublishReq): l_2<b<Errors, String>> {
        val json = Gson().toJson(request)
        w.a.b.b("insertPost() with params = [$json]")
        // The JSON is sent with an explicit UTF-8 JSON media type.
        val body = g0.a_4.b(json, a0.i.d("application/json;charset=utf-8"))
        return remoteDataSource.postContent(body)
    }


    private fun uploadImages(images: ArrayList<File>): l_2<b<Errors, List<ImageUploadEntity>>> {
        val parts = ArrayList<b0.c>()

        // create RequestBody instance from file
        images.forEach {
            val body = g0.a_4.c(a0.i.d("image/*"), it)
            // Every image goes under the same form field "file" and keeps its own file name.
            parts.add(b0.c.c.d("file", it.name, body))
        }

        return remoteDataSource.uploadImageParts(parts)
    }

    fun publishPost(files: ArrayList<File>?, request: PostPublishReq): l_2<b<Errors, String>> {
        // Only a non-null, empty list skips the upload step and posts directly.
        return if (files?.isEmpty() == true) {
            insertPost(request)
        } else {
            // Images are uploaded first so their returned sources can fill request.cover before
            // the post is sent.
            uploadImages(files!!)
                    .C2 {
                        if (it is b.c) {
                            val entities: List<ImageUploadEntity> = it.r()

                            //Covert image name to cover string split by comma
                            val builder = StringBuilder()

                            entities.forEach {
                                builder.append(it.imgSrc)
                                builder.append(",")
                            }

                            // Drops the trailing comma, e.g. sources a.jpg and b.jpg give
                            // "a.jpg,b.jpg".
                            request.cover = builder.substring(0, builder.length - 1)

                            insertPost(request)
                        } else {
                            // An upload error is passed on unchanged, and no post is inserted.
                            val error: Errors = (it as b.b_2).r()
                            l_2.G3(b.a.b(error))
                        }
                    }
        }
    }
}
