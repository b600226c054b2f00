/*
 * Abstracts the schedulers; io() and ui() simply return the io and main properties.
 */
package app.scheduler

import io.reactivex.Scheduler

interface SchedulerProvider {
    val computation: Scheduler
    val main: Scheduler
    val io: Scheduler

    fun io(): Scheduler = io

    fun ui(): Scheduler = main
}
