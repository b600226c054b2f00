package app.ui.mvi.fragment

import android.content.Context
import j.l.d_2
import j.l.n_2
import j.l.p_2
import javax.inject.Inject

/**
 * 依赖注入的 Fragment 基类，在 onAttach 时完成注入。
 */
abstract class BaseInjectFragment : BaseLifecycleFragment(), p_2 {

  @Inject
  lateinit var androidInjector: n_2<Any>

  override fun c(): d_2<Any> {
    return androidInjector
  }

  override fun onAttach(context: Context) {
    // This runs before super.onAttach, so it completes ahead of any attach work in the superclass.
    j.l.t.a.b(this)  // 注入当前 Fragment 所需的依赖
    super.onAttach(context)
  }
}
