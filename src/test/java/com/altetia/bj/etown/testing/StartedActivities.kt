package com.altetia.bj.etown.testing

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until an activity start matching [match] has been made, and returns its intent.
 * Other starts met on the way are dropped.
 */
fun BackendTest.waitForStart(timeoutMs: Long = 10_000, match: (Intent) -> Boolean): Intent {
    var found: Intent? = null
    waitFor(timeoutMs) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (found == null) {
            val next = app.nextStartedActivity ?: break
            if (match(next)) found = next
        }
        found != null
    }
    return found!!
}

/** As [waitForStart], for a start of the activity class [cls]. */
fun BackendTest.waitForStart(cls: Class<*>, timeoutMs: Long = 10_000): Intent =
    waitForStart(timeoutMs) { it.component?.className == cls.name }

/** Runs the main looper (and its clock) for [ms] and returns the activity starts made until then. */
fun startsWithin(ms: Long): List<Intent> {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    val app = shadowOf(RuntimeEnvironment.getApplication())
    return generateSequence { app.nextStartedActivity }.toList()
}
