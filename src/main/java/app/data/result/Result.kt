package app.data.result

import app.mvi.state.ViewState

// 定义泛型sealed class Result，表示操作结果，实现了ViewState接口
sealed class Result<out T> : ViewState {

    // 定义object Loading，表示加载中状态
    object Loading : Result<Nothing>()

    // 定义object Empty，表示操作无结果状态
    object Empty : Result<Nothing>()

    // 定义data class Success，表示操作成功状态，包含成功的数据
    data class Success<out T>(val data: T) : Result<T>()

    // 定义data class Failure，表示操作失败状态，包含失败的异常信息
    data class Failure(val error: Throwable) : Result<Nothing>() {
        val err: Throwable get() = error
    }

    // Idle: the start value some streams emit first; it matches none of the other cases
    object Idle : Result<Nothing>()

    /**
     * These factories type each case as Result<T>, so a var or expression infers Result<T> rather
     * than a single subtype.
     */
    companion object {
        // 静态方法，创建操作失败状态的Result实例
        fun <T> error(error: Throwable): Result<T> {
            return Failure(error)
        }

        fun <T> failure(error: Throwable): Result<T> {
            return Failure(error)
        }

        fun <T> idle(): Result<T> {
            return Idle
        }

        // 静态方法，创建加载中状态的Result实例
        fun <T> loading(): Result<T> {
            // Loading is one shared object, and covariance lets it stand for any T.
            return Loading
        }

        // 静态方法，创建操作无结果状态的Result实例
        fun <T> empty(): Result<T> {
            return Empty
        }

        // 静态方法，创建操作成功状态的Result实例
        fun <T> success(data: T): Result<T> {
            return Success(data)
        }
    }
}
