package com.altetia.bj.etown

import android.content.Intent
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.startsWithin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Job 5: a vendor channel (Huawei, Meizu) delivers an offline push tap to OfflinePushActivity, which
 * takes the message body and opens nothing itself.
 */
class OfflinePushActivityTest : BackendTest() {

    @Test
    fun offlinePushTapIsTakenAndOpensNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OfflinePushActivity::class.java)
            .putExtra("body", """{"msg_id":"m2","body":{"title":"亦城新闻","after_open":"go_app"},"extra":{"newId":"n-tt-01"}}""")
        Robolectric.buildActivity(OfflinePushActivity::class.java, intent).setup()
        assertTrue(startsWithin(1_000).isEmpty())
    }
}
