/*
 * main returns Schedulers.io(), so nothing here depends on Android's main thread, and work
 * observed on main still runs asynchronously.
 */
package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class TestSchedulerProvider : SchedulerProvider {
    override val computation: Scheduler get() = Schedulers.computation()
    override val main: Scheduler get() = Schedulers.io()
    override val io: Scheduler get() = Schedulers.io()
}
