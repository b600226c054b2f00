/*
 * Forwards applySchedulers to the app.scheduler function of the same name.
 */
package app.rx

import app.scheduler.SchedulersTransformer

object RxSchedulers {
    fun <T> applySchedulers(): SchedulersTransformer<T> = app.scheduler.applySchedulers()
}
