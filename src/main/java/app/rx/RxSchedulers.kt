package app.rx

import app.scheduler.SchedulersTransformer

/** Object form of app.scheduler.applySchedulers, used by PostDetailPresenter. */
object RxSchedulers {
    fun <T> applySchedulers(): SchedulersTransformer<T> = app.scheduler.applySchedulers()
}
