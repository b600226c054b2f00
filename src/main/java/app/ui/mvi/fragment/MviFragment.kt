/*
 * Inflates its layout once and caches it, then runs subclass setup lazily the first time the
 * fragment has a view and is visible. Visibility arrives either in onViewCreated through
 * userVisibleHint or later through setUserVisibleHint, and whichever sees a visible view first
 * runs lazyLoad. needsInit guards that one-time setup, dataLoaded tracks the visible state, and
 * resetState in onCreate and onDestroy rearms both.
 */
package app.ui.mvi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mvi.state.ViewState
import app.ui.base.UiConstants
import com.blankj.rxbus.RxBus

/*
 使用说明:
   1. 基类MviFragment继承自BaseInjectFragment。
   2. 子类需要实现layoutId属性，返回当前Fragment所需的布局ID。
   3. 子类需要实现render()方法，渲染当前Fragment的状态。
   4. 子类可以根据需要重写initArgs()initViews()initListeners()bindObservers()onVisibilityChanged()等方法。
 */
abstract class MviFragment<T : ViewState> : BaseInjectFragment() {
    /* 根View对象。 */
    private var rootView: View? = null

    /*用于显示Fragment中的内容。*/
    private var contentView: View? = null

    /*上一次点击的时间*/
    private var lastClickTime: Long = 0

    /*是否已经加载数据。*/
    private var dataLoaded: Boolean = false

    /*是否需要进行初始化。*/
    private var needsInit: Boolean = false

    /*是否需要重新加载数据。*/
    private var forceReload: Boolean = false

    /**
     * 该属性用于获取布局的id。
     *
     * 提供一个抽象属性layoutId，因为不同的Fragment会有不同的布局id，需要在子类中实现。
     *  @returns 布局Id
     */
    protected abstract val layoutId: Int

    /*
    * 重置状态的函数，包括设置needsInit为true，dataLoaded为false，rootView为null，forceReload为true。
    * 该函数在Fragment创建和销毁时会被调用。
    * */
    private fun resetState() {
        needsInit = true
        dataLoaded = false
        rootView = null
        forceReload = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // contentView outlives onDestroyView, so a recreated view reuses the inflated layout; the
        // next line detaches it from its old container, because Android throws when a view with a
        // parent is added again.
        if (layoutId != View.NO_ID && contentView == null) {
            contentView = inflater.inflate(layoutId, container, false)
        }
        (contentView?.parent as ViewGroup?)?.removeView(contentView)
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        resetState()
        RxBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only rootView is dropped, so the next onViewCreated takes the new view; needsInit stays
        // false, so setup does not run again on the reused layout.
        rootView = null
    }
    /*
       onViewCreated()方法是Fragment生命周期的一个回调方法，
       用于在Fragment的rootView被创建后被调用，若此时Fragment对用户可见，则进行初始化和数据加载等操作。
    */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // rootView is null for the first view after onCreate or onDestroyView; if the fragment is
        // already visible, setup runs here, since setUserVisibleHint returned early while there
        // was no view.
        if (rootView == null) {
            rootView = view
            if (userVisibleHint) {
                if (needsInit) {
                    lazyLoad(savedInstanceState)
                    needsInit = false
                }
                onVisibilityChanged(true)
                dataLoaded = true
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 视图初始化完成后初始化额外的数据
     */
    protected open fun initArgs(savedInstanceState: Bundle?) = Unit

    /**
     * 初始化控件
     */
    protected open fun initViews() = Unit

    /**
     * 初始化事件
     */
    protected open fun initListeners() = Unit

    /**
     * 初始化观察者
     */
    protected open fun bindObservers() = Unit

    /***
     * 检查当前是否可以进行点击操作:
     *   这个函数用于检查当前是否可以进行点击操作。
     *   其原理是记录上一次点击事件发生的时间，
     *   并在两次点击事件之间至少间隔CLICK_INTERVAL_MS毫秒之后才能继续进行点击事件。
     *   如果当前时间与上一次点击事件发生的时间之差大于CLICK_INTERVAL_MS，则表明可以进行点击事件，
     *   此时会更新上一次点击事件发生的时间为当前时间，并返回true；否则返回false
     */
    fun isClickAllowed(): Boolean {
        // The difference must be strictly greater: with lastClickTime 1000, a call at 1500 returns
        // false, and one at 1501 returns true and stores 1501. The starting value of 0 lets the
        // first call pass.
        if (System.currentTimeMillis() - lastClickTime > UiConstants.CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    /**
     * 懒加载调用:
     *   视图已创建时，若Fragment首次变为可见则执行懒加载，并通知可见；
     *   若Fragment变为不可见且此前处于可见状态，则重置标志位并通知不可见。
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; onViewCreated then reads userVisibleHint and
        // does this work.
        if (rootView == null) {
            return
        }
        if (needsInit && isVisibleToUser) {
            lazyLoad(null)
            needsInit = false
        }
        // Every visible hint reports visible again, but a hidden notice follows only a visible
        // one, so repeated hidden hints are ignored.
        if (isVisibleToUser) {
            onVisibilityChanged(true)
            dataLoaded = true
        } else if (dataLoaded) {
            dataLoaded = false
            onVisibilityChanged(false)
        }
    }

    /**
     * 返回当前是否处于已加载（可见）状态
     */
    open fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    /**
     * 提供初始化参数、视图、监听器、绑定观察者的功能，目的是为了方便进行懒加载操作。
     */
    protected open fun lazyLoad(savedInstanceState: Bundle?) {
        // Arguments come first, then views, listeners and observers, so each step can rely on what
        // the earlier ones set up.
        initArgs(savedInstanceState)
        initViews()
        initListeners()
        bindObservers()
    }

    /**
     * 设置是否需要重新加载数据
     */
    open fun setForceReload(forceReload: Boolean) {
        this.forceReload = forceReload
    }

    /**
     * 当Fragment显示或者隐藏时调用:
     *   当Fragment的可见状态发生变化时，用于处理相应的操作
     */
    protected open fun onVisibilityChanged(isVisibleToUser: Boolean) = Unit

    /**
     * 渲染当前Fragment的状态
     */
    protected abstract fun render(state: T)
}
