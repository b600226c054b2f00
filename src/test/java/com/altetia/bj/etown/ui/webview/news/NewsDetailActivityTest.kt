/*
 * Robolectric tests for NewsDetailActivity that open the page through its start helper, wait on
 * the view model's item list, and then check the rendered rows and the records the test backend
 * holds for one phone number. Each test builds the activity from the Intent that start() actually
 * sends, so the extras the activity reads are exactly the ones start() writes. The tests click
 * real views and then poll with waitFor rather than asserting straight after a click, because the
 * list loading and the backend calls do not finish within the click.
 */
package com.altetia.bj.etown.ui.webview.news

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.news.comment.item.CommentMultipleEntity
import app.news.detail.comment.ImageBridge
import app.prefs.ClickThrottle
import app.session.SessionManager
import app.ui.container.CommentPopup
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.bean.NewsDetailBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The news / live detail page with its article, related news, comments and actions. */
class NewsDetailActivityTest : BackendTest() {

    private val phone = "13800000003"

    /**
     * start() is given the application, so the Intent is taken from the application's shadow
     * rather than from an activity; setup() then takes the activity through create, start and
     * resume before it is returned.
     */
    private fun open(bean: NewsDetailBean): NewsDetailActivity {
        val app = RuntimeEnvironment.getApplication() as Application
        NewsDetailActivity.start(app, bean)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
    }

    private fun items(a: NewsDetailActivity) = a.viewModel.items
    /**
     * Only rows of the comment type are counted, so the title rows and related-news rows never add
     * to this number.
     */
    private fun comments(a: NewsDetailActivity) = items(a).count { it.type == CommentMultipleEntity.typeComment }

    @Test
    fun newsDetailShowsArticleRelatedAndCommentsAndItsActionsReachTheBackend() {
        loginAs(phone)
        val a = open(NewsDetailBean("n-tt-01", "1", title = "经开区发布年度高质量发展报告"))
        val list = a.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Related news and comments land in the same item list, so once a comment row exists the
        // rest of the first load is present too.
        waitFor { comments(a) > 0 }
        val web = a.findViewById<WebView>(R.id.mWebView)
        // The article URL is built from the bean's id and type: with id "n-tt-01" and type "1" it
        // must end in newsDetail.html?id=n-tt-01&type=1.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("newsDetail.html?id=n-tt-01&type=1"))
        assertEquals(listOf("相关新闻", "全部评论"), items(a).filter { it.type == CommentMultipleEntity.typeTitle }.map { it.title })
        assertEquals(4, items(a).count { it.type == CommentMultipleEntity.typeRelativeNews })
        assertEquals(8, comments(a))
        // Checks that the adapter is in step with the view model's list, which the later direct
        // edits of items(a) rely on.
        assertEquals(items(a).size, list.adapter!!.itemCount)

        // A related-news row reused after a row with no cover shows its cover again.
        val related = items(a).indexOfFirst { it.type == CommentMultipleEntity.typeRelativeNews }
        val row = items(a)[related]
        val holder = list.adapter!!.createViewHolder(list, row.type)
        // The list is changed in place without notifying the adapter; only the explicit
        // bindViewHolder calls below read the changed row.
        items(a)[related] = row.copy(newsData = row.newsData!!.copy(cover = ""))
        list.adapter!!.bindViewHolder(holder, related)
        items(a)[related] = row
        // The same holder is bound first with an empty cover and then with the original row, so
        // the check fails if the cover view stays hidden from the earlier bind.
        list.adapter!!.bindViewHolder(holder, related)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.news_two_image).visibility)

        // Load-more appends the rest of the comments.
        val total = a.viewModel.commentResp!!.commentData.totalRecord
        a.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.mRefreshLayout).autoLoadMore()
        waitFor { comments(a) == total }

        // An image tap in the article opens the photo browser on that image.
        val bridge = shadowOf(web).getJavascriptInterface(NewsDetailActivity.IMAGE_BRIDGE) as ImageBridge
        bridge.addImageUrl("http://127.0.0.1/img/a.png")
        bridge.addImageUrl("http://127.0.0.1/img/b.png")
        // Two URLs are registered and the second is shown, so the photo browser must open on image
        // 2 of 2 and read "2/2".
        bridge.showImage("http://127.0.0.1/img/b.png")
        val photos = Robolectric.buildActivity(PhotoBrowserActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("2/2", photos.findViewById<TextView>(R.id.mTvIndex).text.toString())

        // Write a comment.
        val commentsBefore = backend.count("comments", phone)
        a.findViewById<View>(R.id.mTvWriteComment).performClick()
        // The popup is held in a private field, so reflection is the only way for the test to
        // reach its input and confirm button.
        val popup = NewsDetailActivity::class.java.getDeclaredField("commentDialog").apply { isAccessible = true }.get(a) as CommentPopup
        popup.commentInput!!.setText("写得很好")
        popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { backend.count("comments", phone) == commentsBefore + 1 }

        // Praise a comment not praised yet: the list is read again and shows the praise.
        val pos = items(a).indexOfFirst { it.comment?.praiseState == false }
        val praised = items(a)[pos].comment!!.id
        val praisesBefore = backend.count("praises", phone)
        list.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.zan).performClick()
        waitFor { backend.count("praises", phone) == praisesBefore + 1 }
        waitFor { items(a).any { it.comment?.id == praised && it.comment?.praiseState == true } }

        // Share records the share and opens the share dialog.
        val sharesBefore = backend.count("shares", phone)
        a.findViewById<View>(R.id.mIvShare).performClick()
        waitFor { backend.count("shares", phone) == sharesBefore + 1 }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun collectTogglesOnTheServerAndNeedsLogin() {
        // Logging out first makes the collect click go to the login screen instead of the backend.
        SessionManager.getInstance().logout()
        val guest = open(NewsDetailBean("n-tt-02", "1", title = "亦庄新城规划获批 打造科创新高地"))
        guest.findViewById<View>(R.id.mIvCollect).performClick()
        val login = shadowOf(guest).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, login.component?.className)
        assertEquals("LoginFragment", login.getParcelableExtra<ContainerBean>(ContainerActivity.EXTRA_FRAGMENT_INFO)!!.tag)

        loginAs(phone)
        val a = open(NewsDetailBean("n-tt-02", "1", title = "亦庄新城规划获批 打造科创新高地"))
        // isCollected() is read only after the first response has arrived, so the starting state
        // is the server's and not a default.
        waitFor { a.viewModel.commentResp != null }
        val before = backend.count("collections", phone)
        val wasCollected = a.viewModel.isCollected()
        a.findViewById<View>(R.id.mIvCollect).performClick()
        // The expected change depends on the starting state: if the item was collected the click
        // removes a record (-1), otherwise it adds one (+1).
        waitFor { backend.count("collections", phone) == before + (if (wasCollected) -1 else 1) }
        waitFor { a.viewModel.isCollected() != wasCollected }
        a.findViewById<View>(R.id.mIvCollect).performClick()
        // A second click must bring back both the stored count and the on-screen state.
        waitFor { backend.count("collections", phone) == before && a.viewModel.isCollected() == wasCollected }
    }

    @Test
    fun liveDetailWithoutCommentsShowsRelatedLiveThatOpensAsLive() {
        SessionManager.getInstance().logout()
        val a = open(NewsDetailBean("l-yzb-05", "2", title = "春季招聘会直播回看"))
        waitFor { items(a).isNotEmpty() }
        val types = items(a).map { it.type }
        assertEquals(listOf(1, 2, 2, 2, 2, 1, 4), types)
        val list = a.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        ClickThrottle.lastClickTime = 0
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The related item may be started from either the application or the activity context, so
        // both shadows are checked.
        val next = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity
            ?: shadowOf(a).nextStartedActivity
        val bean = next.getParcelableExtra<NewsDetailBean>(NewsDetailActivity.EXTRA_NEWS_DETAIL)!!
        // A type of "2" is passed on, so the related live item opens as a live item, and its id is
        // the one from the clicked row.
        assertEquals("2", bean.type)
        assertEquals(items(a)[1].newsData!!.id, bean.id)
    }
}
