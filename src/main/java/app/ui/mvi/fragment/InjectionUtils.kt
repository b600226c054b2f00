package app.ui.mvi.fragment

import dagger.android.DispatchingAndroidInjector

/**
 * Sets BaseInjectFragment.androidInjector for the hand-written fragment MembersInjectors; both names do the same.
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
