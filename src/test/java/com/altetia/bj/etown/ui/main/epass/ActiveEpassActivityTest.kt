/*
 * Fills in the e-pass activation form under Robolectric and checks both the screen and the test
 * backend's user record. The success test subscribes to EmptyEvent on RxBus before tapping, so the
 * event that follows the confirm button can be observed. It unregisters that subscriber at the
 * end. The validation test taps three times with different inputs and waits for each toast in
 * turn.
 */
package com.altetia.bj.etown.ui.main.epass

import android.view.View
import android.widget.EditText
import app.event.EmptyEvent
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.blankj.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Activating the e-pass with real name and ID number, the success dialog and EmptyEvent. */
class ActiveEpassActivityTest : BackendTest() {

    private val phone = "13900000036"   // a user of this test only

    @Test
    fun activatesEpass() {
        loginAs(phone)
        var refreshed = false
        // A fresh object serves as the subscription key, so unregister later removes only this
        // callback.
        val subscriber = Any()
        RxBus.getDefault().subscribe(subscriber, object : RxBus.Callback<EmptyEvent>() {
            override fun onEvent(t: EmptyEvent?) { refreshed = true }
        })
        val activity = Robolectric.buildActivity(ActiveEpassActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.mEtRealName).setText("张三")
        activity.findViewById<EditText>(R.id.mEtIdCard).setText("110105198805124414")
        activity.findViewById<View>(R.id.mBtnActive).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mBtnConfirm) != null }
        // The backend already marks the user activated while the success dialog is still open.
        assertEquals("1", backend.user(phone)!!["isEpass"])

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mBtnConfirm).performClick()
        // Confirming posts EmptyEvent and finishes the screen; the next assertion shows it also
        // started the web page.
        waitFor { refreshed && activity.isFinishing }
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        RxBus.getDefault().unregister(subscriber)
    }

    @Test
    fun checksNameAndIdNumber() {
        loginAs("13900000136")
        val activity = Robolectric.buildActivity(ActiveEpassActivity::class.java).setup().get()
        val button = activity.findViewById<View>(R.id.mBtnActive)
        fun tap() {
            // Waits 600 ms of wall time before each click, so consecutive taps on the same button
            // are spaced apart.
            val until = System.currentTimeMillis() + 600
            waitFor { System.currentTimeMillis() > until }
            button.performClick()
        }
        tap()
        waitFor { latestToastText() == "请输入真实姓名" }
        activity.findViewById<EditText>(R.id.mEtRealName).setText("李四")
        // Seventeen characters, one short of an 18-character ID number, so the ID check rejects
        // it.
        activity.findViewById<EditText>(R.id.mEtIdCard).setText("11010519880512441")
        tap()
        waitFor { latestToastText() == "请输入有效的身份证号" }
        // An ID number another account already activated: the server's 201 answer, as a centered toast.
        activity.findViewById<EditText>(R.id.mEtIdCard).setText("11010519491231002X")
        tap()
        waitFor { latestToastText() == "该身份证已被其他账号激活" }
        // A rejected number leaves the user not activated and the screen open.
        assertEquals("0", backend.user("13900000136")!!["isEpass"])
        assertTrue(!activity.isFinishing)
    }
}
