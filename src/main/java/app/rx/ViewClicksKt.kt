package app.rx

import android.view.View
import i.l.a.i.i_2
import java.util.concurrent.TimeUnit
import k.b.b0

/**
 * 优先执行第一次点击
 */
fun View.throttleFirstClicks(): b0<Unit> =
        i_2.c(this).r6(500, TimeUnit.MILLISECONDS)
