/*
 * Checks the main screen's update prompt against editions published on the test backend, which
 * answers the edition request. One test publishes a newer edition and starts MainActivity. It then
 * finds the update dialog among Robolectric's shown dialogs and taps update to queue a download.
 * The other plants a Timber tree that collects the view model's comparison results, then calls
 * checkForUpdate once per published version. The @After hook republishes 2.6.3, so later tests
 * meet no newer edition.
 */
package com.altetia.bj.etown.ui.main

import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

/**
 * On every start the main screen asks for the newest edition; a newer one than the
 * installed 2.6.3 brings up a dialog that cannot be cancelled and whose "update" downloads the APK.
 */
class UpdateCheckTest : BackendTest() {

    /** The edition the stand-in publishes (what edition/getNewEdition answers). */
    private fun publishEdition(version: String, content: String = "新版说明", link: String = "http://download.placeholder.example/etown-$version.apk") =
        backend.publishEdition(version, content, link)

    /**
     * Runs even when a test fails, so the backend's edition again matches the installed one and no
     * update dialog appears in other tests.
     */
    @After
    fun restoreEdition() = publishEdition("2.6.3", "1. 优化新闻阅读体验\n2. 修复已知问题", "http://download.placeholder.example/etown-latest.apk")

    @Test
    fun newerEditionShowsUpdateDialogThatDownloadsTheApk() {
        publishEdition("2.7.0", "1. 新增亦城通", "http://download.placeholder.example/etown-2.7.0.apk")
        // Starting the activity sends the edition request; the dialog arrives later, hence the
        // wait below.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        var shown: android.app.Dialog? = null
        waitFor {
            // Other dialogs may be open too, so it picks the last showing one that contains the
            // version name view.
            shown = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.versioName) != null }
            shown != null
        }
        val dialog = shown!!
        // The version label is the published version with a V prefix, e.g. 2.7.0 shows as V2.7.0.
        assertEquals("V2.7.0", dialog.findViewById<TextView>(R.id.versioName).text.toString())
        assertEquals("1. 新增亦城通", dialog.findViewById<TextView>(R.id.tv_desc).text.toString())
        assertFalse(shadowOf(dialog).isCancelable)

        dialog.findViewById<View>(R.id.btn_update).performClick()
        // Tapping update closes the dialog and hands exactly one request, for the published link,
        // to DownloadManager.
        assertFalse(dialog.isShowing)
        val downloads = RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        assertEquals(1, shadowOf(downloads).requestCount)
        assertEquals(
            "http://download.placeholder.example/etown-2.7.0.apk",
            shadowOf(shadowOf(downloads).getRequest(0)).uri.toString()
        )
    }

    @Test
    fun onlyANewerVersionPartByPartAsksForUpdate() {
        // The view model logs each comparison's outcome; that tells when a check has finished.
        val outcomes = Collections.synchronizedList(mutableListOf<String>())
        // Keeps only the comparison messages; the list is synchronized because the check may log
        // from a thread other than the test's.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("compareVersion -> needUpdate")) outcomes.add(message)
            }
        }
        Timber.plant(tree)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitFor { outcomes.size == 1 } // the check of the start, against the same 2.6.3
            assertEquals("compareVersion -> needUpdate = [false]", outcomes[0])

            // Parts are compared as numbers, one by one: 2.6.10 beats 2.6.3 although it is smaller
            // as text, and 3.0 wins at its first part. By contrast, 2.6 is not newer than 2.6.3.
            val cases = listOf(
                "2.6.4" to true, "2.7.0" to true, "3.0.0" to true, "2.6.10" to true, "3.0" to true,
                "2.6.3" to false, "2.6.2" to false, "2.5.9" to false, "1.9.9" to false, "2.6" to false
            )
            for ((version, expected) in cases) {
                publishEdition(version)
                // Records the count before each call, so the wait sees exactly this check's
                // outcome, which is then read at index before.
                val before = outcomes.size
                main.mViewModel.checkForUpdate()
                waitFor { outcomes.size > before }
                assertEquals("remote $version", "compareVersion -> needUpdate = [$expected]", outcomes[before])
            }
        } finally {
            // Removes the tree so it stops collecting log messages in later tests.
            Timber.uproot(tree)
        }
    }
}
