/*
 * Two identical static helpers assign a DispatchingAndroidInjector to a BaseInjectFragment's
 * androidInjector; @JvmStatic lets Java callers use them as static methods.
 */
package app.ui.mvi.fragment

import dagger.android.DispatchingAndroidInjector

/**
 * Sets BaseInjectFragment.androidInjector for the hand-written fragment MembersInjectors.
 */
object InjectionUtils {
    @JvmStatic
    fun injectAndroidInjector(instance: BaseInjectFragment, androidInjector: DispatchingAndroidInjector<Any>) {
        instance.androidInjector = androidInjector
    }

    @JvmStatic
    fun setAndroidInjector(instance: BaseInjectFragment, androidInjector: DispatchingAndroidInjector<Any>) {
        instance.androidInjector = androidInjector
    }
}
