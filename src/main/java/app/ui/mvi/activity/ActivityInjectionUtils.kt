/*
 * Two identical static helpers assign a DispatchingAndroidInjector to a BaseActivity's
 * androidInjector; @JvmStatic lets Java callers invoke them as static methods.
 */
package app.ui.mvi.activity

import com.github.valnotec.base.view.activity.BaseActivity
import dagger.android.DispatchingAndroidInjector

/**
 * Sets BaseActivity.androidInjector for the hand-written activity MembersInjectors.
 */
object ActivityInjectionUtils {
    @JvmStatic
    fun injectAndroidInjector(instance: BaseActivity<*>, androidInjector: DispatchingAndroidInjector<Any>) {
        instance.androidInjector = androidInjector
    }

    @JvmStatic
    fun setAndroidInjector(instance: BaseActivity<*>, androidInjector: DispatchingAndroidInjector<Any>) {
        instance.androidInjector = androidInjector
    }
}
