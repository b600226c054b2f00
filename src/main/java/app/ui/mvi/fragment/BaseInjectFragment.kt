/*
 * Injects this fragment through Dagger's Android support before super.onAttach, so injected fields
 * are set before any later attach logic, and hands out its own injector to child fragments.
 */
package app.ui.mvi.fragment

import android.content.Context
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * 依赖注入的 Fragment 基类，在 onAttach 时完成注入。
 */
abstract class BaseInjectFragment : BaseLifecycleFragment(), HasAndroidInjector {

  @Inject
  lateinit var androidInjector: DispatchingAndroidInjector<Any>

  override fun androidInjector(): AndroidInjector<Any> {
    return androidInjector
  }

  override fun onAttach(context: Context) {
    dagger.android.support.AndroidSupportInjection.inject(this)  // 注入当前 Fragment 所需的依赖
    super.onAttach(context)
  }
}
