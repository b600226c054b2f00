package app.mvi.viewmodel

import e.q.f0
import i.q.a.p0.e_2
import i.q.a.p0.f_2
import i.q.a.p0.h_2
import i.q.a.p0.i_2
import k.b.b0
import k.b.g1.b

/**
 * 以生命周期事件（CREATED / CLEARED）作为作用域的 ViewModel，清除时发出 CLEARED。
 */
open class LifecycleViewModel : f0(),
        i_2<LifecycleViewModel.ViewModelEvent> {

    /**
     * Only two values exist; the mapper below takes CREATED to CLEARED and rejects CLEARED.
     */
    enum class ViewModelEvent {
        CREATED, CLEARED
    }

    private val lifecycleEvents: b<ViewModelEvent> =
            b.p8(ViewModelEvent.CREATED)

    override fun c(): b0<ViewModelEvent> = lifecycleEvents.k3()

    override fun d(): e_2<ViewModelEvent> = LIFECYCLE_MAPPER

    override fun h() {
        // CLEARED is pushed before super.h() runs, so it reaches lifecycleEvents ahead of the
        // parent's own h() work.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.h()
    }

    override fun b(): ViewModelEvent? = lifecycleEvents.q8()

    override fun a(): k.b.i_2 = h_2.a(this)

    object ViewModelLifecycleMapper : e_2<ViewModelEvent> {
        // Binding while CREATED ends at CLEARED; binding at CLEARED, the only other value, throws
        // f_2.
        override fun apply(event: ViewModelEvent): ViewModelEvent = when (event) {
            ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
            else -> throw f_2("Cannot bind to ViewModel lifecycle after onCleared.")
        }
    }

    companion object {
        /**
         * The same singleton mapper that d() returns.
         */
        val LIFECYCLE_MAPPER: e_2<ViewModelEvent> = ViewModelLifecycleMapper
    }
}
