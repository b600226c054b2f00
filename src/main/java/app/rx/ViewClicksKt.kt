/*
 * Emits a view's first click, then ignores further clicks for 500 ms; a plain function form is
 * exposed to Java under its own JVM name.
 */
package app.rx

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

/**
 * 优先执行第一次点击
 */
fun View.throttleFirstClicks(): Observable<Unit> =
        this.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)

@JvmName("throttleFirstClicksOf")
fun throttleFirstClicks(view: View): Observable<Unit> = view.throttleFirstClicks()
