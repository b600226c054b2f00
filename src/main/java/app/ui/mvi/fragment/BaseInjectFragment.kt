package app.ui.mvi.fragment

import android.content.Context
import dagger.android.AndroidInjector as d_2
import dagger.android.DispatchingAndroidInjector as n_2
import dagger.android.HasAndroidInjector as p_2
import javax.inject.Inject

/**
 * 依赖注入的 Fragment 基类，在 onAttach 时完成注入。
 */
abstract class BaseInjectFragment : BaseLifecycleFragment(), p_2 {

  @Inject
  lateinit var androidInjector: n_2<Any>

  override fun androidInjector(): d_2<Any> {
    return androidInjector
  }

  override fun onAttach(context: Context) {
    // This runs before super.onAttach, so it completes ahead of any attach work in the superclass.
    dagger.android.support.AndroidSupportInjection.inject(this)  // 注入当前 Fragment 所需的依赖
    super.onAttach(context)
  }
}
