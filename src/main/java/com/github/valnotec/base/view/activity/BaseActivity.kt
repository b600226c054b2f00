package com.github.valnotec.base.view.activity

import android.os.Bundle
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Description: 依赖注入 + 模板方法的 Activity 基类, S 为页面状态。
 * onCreate 顺序: 注入 -> setContentView(layoutId) -> initImmersionBar -> initView -> binds -> initData -> processLogic
 */
abstract class BaseActivity<S> : AutoDisposeActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /** 布局 id */
    protected abstract val layoutId: Int

    protected val provider: AndroidLifecycleScopeProvider get() = scopeProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initImmersionBar()
        initView()
        binds()
        initData()
        processLogic()
    }

    /** RxBus callbacks subscribed with this activity end with it (as MviFragment does). */
    override fun onDestroy() {
        com.blankj.rxbus.RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** 状态栏设置 */
    protected open fun initImmersionBar() = Unit

    /** 初始化控件 */
    protected open fun initView() = Unit

    /** 绑定事件与观察者 */
    protected open fun binds() = Unit

    /** 初始化数据 */
    protected open fun initData() = Unit

    /** 页面逻辑 */
    protected open fun processLogic() = Unit

    /** 渲染页面状态 */
    abstract fun render(state: S)
}
