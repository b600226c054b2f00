/*
 * Supplies the production RxJava schedulers: computation and io from Schedulers, and main from
 * Android's main-thread scheduler. Each getter fetches its scheduler on every access.
 */
package app.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulerProvider : SchedulerProvider {
    override val computation: Scheduler get() = Schedulers.computation()
    override val main: Scheduler get() = AndroidSchedulers.mainThread()
    override val io: Scheduler get() = Schedulers.io()
}
