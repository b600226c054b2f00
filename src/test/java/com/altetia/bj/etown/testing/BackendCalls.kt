package com.altetia.bj.etown.testing

import com.google.gson.Gson
import com.google.gson.JsonObject

/** POSTs [body] (an object made JSON) to the backend stand-in over plain HTTP; for test set-up only. */
fun postJson(path: String, body: Map<String, Any?>): JsonObject {
    val c = java.net.URL(BackendTest.backend.baseUrl() + path).openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection
    c.requestMethod = "POST"; c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json;charset=utf-8")
    c.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
    return Gson().fromJson(c.inputStream.use { String(it.readBytes()) }, JsonObject::class.java)
}

/** How many comments the backend stand-in holds for [postId], as the current session sees them. */
fun commentTotal(postId: String): Int = postJson("comment/getAllCommentById", mapOf("condition" to
    mapOf("contentId" to postId, "sessionId" to app.session.SessionManager.getInstance().sessionId), "pagesize" to 1, "pagenum" to 0))
    .getAsJsonObject("data").getAsJsonObject("commentData").get("totalRecord").asInt
