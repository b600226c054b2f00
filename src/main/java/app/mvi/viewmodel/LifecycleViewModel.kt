package app.mvi.viewmodel

import androidx.lifecycle.ViewModel
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopes
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * 以生命周期事件（CREATED / CLEARED）作为作用域的 ViewModel，清除时发出 CLEARED。
 */
open class LifecycleViewModel : ViewModel(),
        LifecycleScopeProvider<LifecycleViewModel.ViewModelEvent> {

    /**
     * Only two values exist; the mapper below takes CREATED to CLEARED and rejects CLEARED.
     */
    enum class ViewModelEvent {
        CREATED, CLEARED
    }

    private val lifecycleEvents: BehaviorSubject<ViewModelEvent> =
            BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    override fun lifecycle(): Observable<ViewModelEvent> = lifecycleEvents.hide()

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> = LIFECYCLE_MAPPER

    override fun onCleared() {
        // CLEARED is pushed before super.onCleared() runs, so it reaches lifecycleEvents ahead of
        // the parent's own onCleared() work.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
    }

    override fun peekLifecycle(): ViewModelEvent? = lifecycleEvents.value

    override fun requestScope(): io.reactivex.CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    object ViewModelLifecycleMapper : CorrespondingEventsFunction<ViewModelEvent> {
        // Binding while CREATED ends at CLEARED; binding at CLEARED, the only other value, throws
        // LifecycleEndedException.
        override fun apply(event: ViewModelEvent): ViewModelEvent = when (event) {
            ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
            else -> throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
        }
    }

    companion object {
        /**
         * The same singleton mapper that correspondingEvents() returns.
         */
        val LIFECYCLE_MAPPER: CorrespondingEventsFunction<ViewModelEvent> = ViewModelLifecycleMapper
    }
}
