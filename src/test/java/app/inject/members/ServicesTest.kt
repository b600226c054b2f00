/*
 * Checks the services tab and one service list page against backend data. The tab's list shows a
 * banner row for the top category, then a header row and a grid row for each other category; each
 * grid is a nested RecyclerView. rowGrid scrolls to a row and returns its grid once that grid has
 * children. A grid item opens either a ContainerActivity with a ServiceListFragment bean or a
 * WebViewActivity, depending on the column kind named in the comments. The second test opens a
 * service list directly and follows one row to its detail bean.
 */
package app.inject.members

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.altetia.bj.etown.ui.webview.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The services tab and a service list. */
class ServicesTest : BackendTest() {

    /**
     * The scroll comes first because a row off screen has no view holder; the lambda reassigns
     * grid on each poll until the nested list has laid out children, so the grid returned is never
     * empty.
     */
    private fun RecyclerView.rowGrid(row: Int): RecyclerView {
        scrollToPosition(row)
        var grid: RecyclerView? = null
        waitFor { grid = findViewHolderForAdapterPosition(row)?.itemView?.findViewById(R.id.mRvService); (grid?.childCount ?: 0) > 0 }
        return grid!!
    }

    @Test
    fun servicesTabShowsTopBannerAndCategoryGrids() {
        // Logging out keeps the tab independent of any earlier session.
        SessionManager.getInstance().logout()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.main_tab_service
        val services = main.supportFragmentManager.fragments.filterIsInstance<ServiceFragment>().single()
        val list = services.view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Five rows: one banner plus two categories with two rows each, 1 + 2×2 = 5.
        waitFor { list.adapter!!.itemCount == 5 }

        // "top" first as a banner, then header + grid per category; the category without columns is skipped
        assertEquals(listOf(300, 100, 200, 100, 200), (0 until 5).map { list.adapter!!.getItemViewType(it) })
        list.scrollToPosition(4)
        // Waiting on position 3 makes sure the lower rows are bound before their texts are read.
        waitFor { list.findViewHolderForAdapterPosition(3) != null }
        val texts = visibleTexts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("政务服务", "生活服务")))
        // The title of the skipped category must not appear anywhere in the list.
        assertFalse(texts.contains("即将上线"))

        val gov = list.rowGrid(2)
        // The government services grid holds four columns.
        assertEquals(4, gov.adapter!!.itemCount)
        gov.getChildAt(0).performClick()              // 政务大厅: a "list" column
        val bean = waitForStart(ContainerActivity::class.java).getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals(ContainerBean("ServiceListFragment", "政务大厅", id = "col-zw"), bean)
        gov.getChildAt(2).performClick()              // 公积金: a "url" column
        // Only the start of WebViewActivity is checked, not the URL it loads.
        waitForStart(WebViewActivity::class.java)
    }

    @Test
    fun serviceListShowsColumnItemsAndOpensDetail() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean("ServiceListFragment", "政务大厅", id = "col-zw"))
        val page = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        // col-zw has three services; childCount makes sure they are laid out, so getChildAt(1)
        // exists.
        waitFor { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        assertTrue(visibleTexts(page).containsAll(listOf("政务大厅", "经开区政务服务中心", "亦庄镇便民服务中心", "博兴街道服务站")))

        list.getChildAt(1).performClick()
        val bean = waitForStart(ContainerActivity::class.java).getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        // Row 1 maps to the second service, sv-zw-2, with its name as the title.
        assertEquals(ContainerBean("ServiceDetailFragment", "亦庄镇便民服务中心", id = "sv-zw-2"), bean)
    }
}
