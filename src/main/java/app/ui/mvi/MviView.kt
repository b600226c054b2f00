package app.ui.mvi

import app.mvi.state.ViewState
import app.ui.base.intent.ViewIntent
import io.reactivex.Observable

/**
 * MviView 是 Model-View-Intent 设计模式中的视图接口，用于描述 MVI 视图的基本功能。
 */
interface MviView<I : ViewIntent, out S : ViewState> {
  /* 返回视图意图流 */
  val intents: Observable<I>

  /* 渲染视图状态 */
  fun render(state: @UnsafeVariance S)
}
