package app.mvi.viewmodel

import androidx.lifecycle.ViewModel as f0
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction as e_2
import com.uber.autodispose.lifecycle.LifecycleEndedException as f_2
import com.uber.autodispose.lifecycle.LifecycleScopes as h_2
import com.uber.autodispose.lifecycle.LifecycleScopeProvider as i_2
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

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

    private val lifecycleEvents: BehaviorSubject<ViewModelEvent> =
            BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    override fun lifecycle(): Observable<ViewModelEvent> = lifecycleEvents.hide()

    override fun correspondingEvents(): e_2<ViewModelEvent> = LIFECYCLE_MAPPER

    override fun onCleared() {
        // CLEARED is pushed before super.h() runs, so it reaches lifecycleEvents ahead of the
        // parent's own h() work.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
    }

    override fun peekLifecycle(): ViewModelEvent? = lifecycleEvents.value

    override fun requestScope(): io.reactivex.CompletableSource = h_2.resolveScopeFromLifecycle(this)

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
