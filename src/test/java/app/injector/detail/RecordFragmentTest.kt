/*
 * Checks the "my records" screen for a seeded user. The screen is opened on the third tab, and
 * every tab is then visited so that each one loads. The test compares the first-page row counts
 * with the backend's counts, then clicks the first collected row to check which activity it
 * starts, which depends on the row's module.
 */
package app.injector.detail

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.injector.detail.extra.RecordListFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.record.list.adapter.RecordListAdapter
import com.altetia.bj.etown.ui.webview.news.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** My records with four tabs (shares, praises received, collections, my likes). */
class RecordFragmentTest : BackendTest() {

    private val phone = "13800000001"   // seeded user with records of every kind (read only here)

    @Test
    fun showsFourRecordTabsAndOpensARow() {
        loginAs(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean("RecordFragment", index = 2))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        assertEquals(2, activity.findViewById<ViewPager>(R.id.mViewPager).currentItem)

        val record = activity.supportFragmentManager.findFragmentByTag("RecordFragment") as RecordFragment
        // The list for a tab is the child RecordListFragment whose channel_type argument equals
        // the tab position + 1. The function returns null until that fragment's view exists, so
        // the waits poll through it.
        fun list(type: Int) = record.childFragmentManager.fragments.filterIsInstance<RecordListFragment>()
            .first { it.requireArguments().getInt("channel_type") == type }.view?.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Each tab loads when it is first shown.
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        // The initial tab (2) comes last, so tabs 0, 1 and 3 each load on first selection. The
        // data count in the wait falls back to 0 while a list is missing.
        for (i in listOf(0, 1, 3, 2)) {
            pager.currentItem = i
            waitFor { ((list(i + 1)?.adapter as? RecordListAdapter)?.data?.size ?: 0) > 0 }
        }
        // A first page holds at most 8 rows. A user with 12 shares shows 8, and one with 5 shows
        // 5.
        assertEquals(minOf(8, backend.count("shares", phone)), list(1)!!.adapter!!.itemCount)
        assertEquals(minOf(8, backend.count("collections", phone)), list(3)!!.adapter!!.itemCount)
        assertEquals(minOf(8, backend.count("praises", phone)), list(4)!!.adapter!!.itemCount)

        // A collected row opens its content: a post in the container, anything else in the news detail.
        val collections = list(3)!!
        // Rows exist only after layout, so the test waits for a child view before clicking.
        waitFor { collections.childCount > 0 }
        val row = (collections.adapter as RecordListAdapter).data[0].collectData!!
        collections.getChildAt(0).performClick()
        // nextStartedActivity consumes the intent it returns.
        val next = shadowOf(activity).nextStartedActivity
        // The row's module decides the target: "post" goes to ContainerActivity with the content
        // id, and anything else goes to NewsDetailActivity.
        if (row.module == "post") {
            assertEquals(ContainerActivity::class.java.name, next.component?.className)
            assertEquals(row.contentId, next.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!.id)
        } else {
            assertEquals(NewsDetailActivity::class.java.name, next.component?.className)
        }
    }
}
