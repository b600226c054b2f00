/*
 * Opens ServiceDetailFragment inside ContainerActivity for two services held by the backend and
 * checks what the page shows and does. open waits for the address view to fill, since the detail
 * arrives over the network, before any assertion runs. One service has full data and checks the
 * dial intent and the map chooser dialog; the other lacks hours and phone and checks the default
 * text and the toast.
 */
package app.service.detail

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** A service's detail: address, phone to the dialer, opening hours, description, map-app chooser. */
class ServiceDetailTest : BackendTest() {

    /**
     * The bean carries the name as its title and the service id that the fragment loads.
     */
    private fun open(name: String, id: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean("ServiceDetailFragment", name, id = id))
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        waitFor { page.findViewById<TextView>(R.id.fuWuAddress).text.isNotEmpty() }
        return page
    }

    @Test
    fun detailShowsServiceAndDialsItsPhone() {
        val page = open("经开区政务服务中心", "sv-zw-1")
        assertTrue(visibleTexts(page).containsAll(listOf("经开区政务服务中心", "北京市大兴区荣华中路8号", "010-67880000",
            "08:30-17:30", "企业开办、社保、户籍等综合业务")))

        page.findViewById<TextView>(R.id.fuWuTel).performClick()
        // waitForStart drops any other starts met before the dial intent.
        val dial = waitForStart { it.action == Intent.ACTION_DIAL }
        assertEquals("tel:010-67880000", dial.dataString)

        page.findViewById<TextView>(R.id.goToHere).performClick()
        // Only checks that some dialog is showing; the chooser's entries are not inspected.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun missingHoursShowDefaultTextAndMissingPhoneAToast() {
        val page = open("亦城自助书屋", "sv-tsg-2")
        assertEquals("营业时间以公司公布为准", page.findViewById<TextView>(R.id.workTime).text.toString())
        page.findViewById<TextView>(R.id.fuWuTel).performClick()
        waitFor { latestToastText() == "暂无客服电话" }
    }
}
