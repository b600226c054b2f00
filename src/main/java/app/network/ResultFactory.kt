/*
 * Builds ErrorCallTransformer instances whose error callback turns HTTP, parsing and connection
 * failures into toast messages.
 */
package app.network

import app.prefs.ToastUtils
import app.network.ErrorCallTransformer
import com.google.gson.JsonSyntaxException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 创建结果容器，网络异常统一以吐司提示。
 */
object ResultFactory {
    /**
     * Each call creates a new transformer, and all of them share the single ErrorToastHandler
     * object.
     */
    @JvmStatic
    fun <T> create(): ErrorCallTransformer<T> = ErrorCallTransformer<T>(
        onErrorCall = ErrorToastHandler,
    )

    private object ErrorToastHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) = ErrorToastHandler.showError(error)

        fun showError(error: Throwable) {
            // HttpException is split by status code: 404, 401 and 500 get their own text, and any
            // other code, such as 503, shows the generic busy text. Exception types not matched
            // here show nothing.
            when (error) {
                is HttpException -> when (error.code()) {
                    404 -> ToastUtils.showToast("找不到接口地址")
                    401 -> ToastUtils.showToast("登陆失效")
                    500 -> ToastUtils.showToast("服务器内部错误")
                    else -> ToastUtils.showToast("服务器繁忙")
                }
                is JsonSyntaxException -> ToastUtils.showToast("数据解析异常")
                is SocketTimeoutException -> ToastUtils.showToast("网络连接超时，请检查您的网络连接")
                is ConnectException, is UnknownHostException ->
                    ToastUtils.showToast("网络异常，请检查您的网络连接")
                else -> Unit
            }
        }
    }
}
