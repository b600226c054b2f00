/*
 * Tests the channel editor opened from the news tab against the test backend. It covers the edit
 * toggle, tapping channels between the "my" and "other" grids, fixed channels, long-press dragging
 * and saving. After each save it reads the order back from the backend's column endpoint and
 * compares it with the news tab's reloaded tabs. A guest who taps edit is sent to the login page,
 * and a tap outside edit mode moves the news pager to the tapped channel.
 */
package app.channel.category.viewmodel

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.injector.common.NewsFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.testing.latestToastText
import com.altetia.bj.etown.testing.waitForStart
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Editing the channels of the news tab: login check, move between grids, fixed channels, drag, saved order. */
class ChannelEditTest : BackendTest() {

    /**
     * The expected default order of my channels; the tests rely on index 1 being fixed and on
     * indices 6 and 7 for the drag and the move.
     */
    private val mine = listOf("头条", "高精尖", "亦麒麟", "尚城", "创新发布", "亦新闻", "亦直播", "文旅")

    /**
     * Waits in real time through waitFor so the looper keeps running; the tests use 600 ms gaps to
     * keep consecutive taps apart.
     */
    private fun pause(ms: Long) { val until = System.currentTimeMillis() + ms; waitFor { System.currentTimeMillis() > until } }

    /**
     * Every adapter item must be a ChannelCategoryEntity, or the cast throws.
     */
    private fun GridView.names(): List<String> = (0 until adapter.count).map { (adapter.getItem(it) as com.altetia.bj.etown.model.entity.ChannelCategoryEntity).name }

    /** The main screen's news tab, and the channel editor opened from its category icon. */
    private fun openEditor(): Pair<NewsFragment, Activity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()
        // All eight channel tabs must have loaded before the category icon opens the editor.
        waitFor { news.view!!.findViewById<TabLayout>(R.id.mTabLayout).tabCount == 8 }
        news.view!!.findViewById<View>(R.id.mIvCategory).performClick()
        val intent: Intent = waitForStart(ContainerActivity::class.java)
        val editor = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        // Eight laid-out cells let getChildAt(i) stand for position i in the taps and drags below.
        waitFor { editor.findViewById<GridView>(R.id.userGridView).childCount == 8 }
        return news to editor
    }

    private fun savedFrontColumns(sessionId: String): List<String> {
        // Queries the backend directly and skips any proxy, so the result reflects what was
        // stored, not the app's view.
        val c = java.net.URL(backend.baseUrl() + "myColumn/getAllUserColumn?sessionId=$sessionId&nav=front")
            .openConnection(java.net.Proxy.NO_PROXY)
        val d = Gson().fromJson(c.getInputStream().use { String(it.readBytes()) }, JsonObject::class.java).getAsJsonObject("data")
        // Returns the names in data.myColumn in their stored order.
        return d.getAsJsonArray("myColumn").map { it.asJsonObject.get("name").asString }
    }

    @Test
    fun editsChannelsAndSavesTheOrder() {
        val session = loginAs("13900000017")
        val (news, editor) = openEditor()
        val user = editor.findViewById<GridView>(R.id.userGridView)
        val other = editor.findViewById<GridView>(R.id.otherGridView)
        val toggle = editor.findViewById<TextView>(R.id.tv_save)
        assertEquals(mine, user.names())
        assertEquals(listOf("教育", "活动直播"), other.names())

        toggle.performClick()                          // login re-checked, then edit mode
        // The toggle's text changes to 完成 only once the login check passes and edit mode starts.
        waitFor { toggle.text == "完成" }

        user.performItemClick(user.getChildAt(1), 1, 1)    // 高精尖 is fixed: stays
        pause(600)
        assertEquals(mine, user.names())
        user.performItemClick(user.getChildAt(7), 7, 7)    // 文旅 moves to the other channels
        // 文旅 goes to the end of the other grid, and my channels drop from 8 to 7.
        waitFor { user.adapter.count == 7 && other.names() == listOf("教育", "活动直播", "文旅") }
        pause(600)
        other.performItemClick(other.getChildAt(0), 0, 0)   // 教育 moves to my channels
        waitFor { user.adapter.count == 8 && other.adapter.count == 2 }
        pause(600)

        toggle.performClick()                          // done: the order is saved and the tabs reload
        waitFor { latestToastText() == "保存成功" }
        assertEquals("编辑", toggle.text)
        // 文旅 (last) left and 教育 was appended, so the result is the first seven defaults followed
        // by 教育.
        val saved = mine.take(7) + "教育"
        assertEquals(saved, savedFrontColumns(session))
        val tabs = news.view!!.findViewById<TabLayout>(R.id.mTabLayout)
        // The news tabs are rebuilt from the saved order.
        waitFor { (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } == saved }
    }

    /** A finger pressed on cell [from] long enough for a long press, then lifted over cell [to]. */
    private fun drag(grid: GridView, from: Int, to: Int) {
        // Sends an event at the centre of the cell's bounds in grid coordinates, using a down time
        // of 0.
        fun touch(action: Int, cell: Int) = grid.getChildAt(cell).let {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, (it.left + it.right) / 2f, (it.top + it.bottom) / 2f, 0))
        }
        waitFor { !grid.isLayoutRequested }           // the grid shows the edit mode
        touch(MotionEvent.ACTION_DOWN, from)
        waitFor { grid.getChildAt(from).visibility == View.INVISIBLE }   // the long press picked it up
        // The finger lifts without any move events, so the grid sees only a down and an up.
        touch(MotionEvent.ACTION_UP, to)
    }

    @Test
    fun longPressDragsAChannelAndDoneSavesTheOrder() {
        val session = loginAs("13900000018")
        val (_, editor) = openEditor()
        val user = editor.findViewById<GridView>(R.id.userGridView)
        val toggle = editor.findViewById<TextView>(R.id.tv_save)
        toggle.performClick()
        waitFor { toggle.text == "完成" }

        drag(user, from = 6, to = 1)                   // 亦直播 dropped on 高精尖
        // The expected order is built by removeAt(6) (亦直播) then add(1): 头条, 亦直播, 高精尖, 亦麒麟, 尚城,
        // 创新发布, 亦新闻, 文旅.
        val moved = mine.toMutableList().apply { add(1, removeAt(6)) }
        waitFor { user.names() == moved }

        toggle.performClick()
        waitFor { latestToastText() == "保存成功" }
        // The backend must store exactly the dragged order.
        assertEquals(moved, savedFrontColumns(session))
    }

    @Test
    fun guestsMustLogInToEditAndJumpToTheTappedChannel() {
        SessionManager.getInstance().logout()
        val (news, editor) = openEditor()

        editor.findViewById<View>(R.id.tv_save).performClick()
        // For a guest, the edit button opens the login fragment instead of entering edit mode.
        val login = waitForStart(ContainerActivity::class.java).getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!
        assertEquals("LoginFragment", login.tag)

        // Outside edit mode, a tap on position 3 closes the editor and selects that channel.
        editor.findViewById<GridView>(R.id.userGridView).let { it.performItemClick(it.getChildAt(3), 3, 3) }
        waitFor { editor.isFinishing }
        // After the editor finishes, the news pager should show page 3, the tapped channel's
        // index.
        waitFor { news.view!!.findViewById<ViewPager>(R.id.mViewPager).currentItem == 3 }
        assertTrue(editor.isFinishing)
    }
}
