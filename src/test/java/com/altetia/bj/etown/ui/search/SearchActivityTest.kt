/*
 * Drives SearchActivity in its two modes: type 1 searches news with hot words, and type 2 searches
 * posts with hot searches. The test backend returns results in pages of eight news items or five
 * posts, and loadMore asks SmartRefreshLayout for the next page. The activity is reached from the
 * main screen's search bar or from SearchActivity.start. In the latter case the intent is read
 * from the application's shadow and replayed into a built activity. The post test also checks that
 * praise, comment and share each add one backend record for the user.
 */
package com.altetia.bj.etown.ui.search

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.state.SearchViewModel
import app.session.SessionManager
import app.ui.container.CommentPopup
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.main.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Search news (type 1, hot words) and posts (type 2, hot searches), paged. */
class SearchActivityTest : BackendTest() {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application

    /**
     * A missing adapter counts as zero rows, so waits on the count simply keep polling until data
     * arrives.
     */
    private fun count(a: SearchActivity, id: Int) = a.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    private fun loadMore(a: SearchActivity) = a.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()

    @Test
    fun newsSearchFromMainScreenShowsHotWordsAndPagesByEight() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.mSearchBar).performClick()
        // The main screen may have started other activities first, so this drains started intents
        // until the SearchActivity one; if none is found, the sequence ends at null and first
        // throws.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == SearchActivity::class.java.name }
        val a = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        assertEquals(SearchViewModel.MODE_NEWS, a.presenter.searchType)

        // Ten hot words must load before the search is typed.
        waitFor { count(a, R.id.mRvHotWords) == 10 }
        assertTrue(visibleTexts(a).contains("人才公寓"))

        a.findViewById<EditText>(R.id.mEtSearch).setText("经开区")
        a.findViewById<View>(R.id.mTvSearch).performClick()
        // A search result hides the hot words and shows the list; the first page holds eight rows.
        waitFor { count(a, R.id.mRecyclerView) == 8 }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.mRefreshLayout).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.mRvHotWords).visibility)

        loadMore(a)
        // The second page adds seven rows, fewer than a full page of eight, for 15 in all.
        waitFor { count(a, R.id.mRecyclerView) == 15 }
    }

    @Test
    fun postSearchPagesByFiveAndPraisesCommentsAndShares() {
        // A user of its own (created at first login): search results carry no per-user praise flag.
        val phone = "13800000032"
        loginAs(phone)
        // As the community tab's hot-search chip opens it: type 2 with the keyword.
        SearchActivity.start(app, 2, "亦庄")
        // start() only records the intent on the application, so the test takes it from the shadow
        // and builds the activity itself.
        val a = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Five posts on the first page, and the hot searches have loaded as well.
        waitFor { count(a, R.id.mRecyclerView) == 5 && count(a, R.id.mRvHotWords) > 0 }
        loadMore(a)
        waitFor { count(a, R.id.mRecyclerView) > 5 }
        val posts = a.presenter.getPostsList()

        val list = a.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Picks a post this user has not praised, so the tap adds a praise instead of removing
        // one.
        val pos = posts.indexOfFirst { !it.praise }
        // A lambda, so each use fetches the current row view; the adapter may rebind the row after
        // an update.
        val holder = { list.findViewHolderForAdapterPosition(pos)!!.itemView }
        waitFor { list.findViewHolderForAdapterPosition(pos) != null }
        val praises = backend.count("praises", phone)
        val praiseNum = posts[pos].praiseNum
        holder().findViewById<View>(R.id.mTvThumbUp).performClick()
        waitFor { backend.count("praises", phone) == praises + 1 && posts[pos].praise }
        // The row's count rises by one, e.g. from 12 to 13.
        waitFor { holder().findViewById<TextView>(R.id.mTvThumbUp).text.toString() == "${praiseNum + 1}" }

        val comments = backend.count("comments", phone)
        holder().findViewById<View>(R.id.mTvComment).performClick()
        // The comment popup sits in a private field, read by reflection so the test can type into
        // its input.
        val popup = SearchActivity::class.java.getDeclaredField("commentDialog").apply { isAccessible = true }.get(a) as CommentPopup
        popup.commentInput!!.setText("一起去看看")
        popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { backend.count("comments", phone) == comments + 1 }

        val shares = backend.count("shares", phone)
        holder().findViewById<View>(R.id.mTvShare).performClick()
        waitFor { backend.count("shares", phone) == shares + 1 }
        // Besides recording the share, tapping share opens the share dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun hotWordTapSearchesAndNoMatchShowsEmptyForBothTypes() {
        // Logged out, search still works.
        SessionManager.getInstance().logout()
        SearchActivity.start(app, 1)
        val news = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val words = news.findViewById<RecyclerView>(R.id.mRvHotWords)
        waitFor { (words.adapter?.itemCount ?: 0) == 10 && words.findViewHolderForAdapterPosition(0) != null }
        // Tapping the first hot word fills the search box with that word and runs the search.
        words.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { count(news, R.id.mRecyclerView) > 0 }
        assertEquals("人才公寓", news.findViewById<EditText>(R.id.mEtSearch).text.toString())

        news.findViewById<EditText>(R.id.mEtSearch).setText("不存在的词")
        news.findViewById<View>(R.id.mTvSearch).performClick()
        // No match shows the empty view and an empty list; the same is then checked for posts.
        waitFor { news.findViewById<View>(R.id.mTvEmpty).visibility == View.VISIBLE }
        assertEquals(0, count(news, R.id.mRecyclerView))

        SearchActivity.start(app, 2, "不存在的词")
        val posts = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { posts.findViewById<View>(R.id.mTvEmpty).visibility == View.VISIBLE }
        assertEquals(0, count(posts, R.id.mRecyclerView))
    }
}
