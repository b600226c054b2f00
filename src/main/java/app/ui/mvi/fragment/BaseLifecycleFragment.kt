package app.ui.mvi.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 使用说明
 *
 * 继承 BaseLifecycleFragment 类并通过 lifecycleProvider 获取绑定到 ON_DESTROY 事件的生命周期提供者。
 */
abstract class BaseLifecycleFragment : Fragment() {

    /**
     * 生命周期提供者：
     *
     * 首次访问时创建，绑定到 Fragment 的 ON_DESTROY 事件。
     */
    val lifecycleProvider: AndroidLifecycleScopeProvider by lazy {
        // lazy keeps the first result, so every later read returns that same instance.
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    val scopeProvider: AndroidLifecycleScopeProvider get() = lifecycleProvider

    fun scopeProvider(): AndroidLifecycleScopeProvider = lifecycleProvider
}
