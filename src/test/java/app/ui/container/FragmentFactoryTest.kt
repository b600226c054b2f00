/*
 * Checks createWrapper's mapping from a ContainerBean tag to the fragment it builds, driven by a
 * table of tags plus one unknown tag that falls back to LoginFragment titled 登录. For each row a
 * bean with title "T", an id and an index is built, and the wrapper's fragment class, title and
 * customTitle are packed into a Row. That Row is compared with the table row as a whole, so a
 * mismatch shows every field at once under the tag's name. Rows marked bean also require the same
 * bean to come back from the fragment's arguments.
 */
package app.ui.container

import account.login.data.BindPhoneFragment
import app.about.AboutFragment
import app.channel.category.viewmodel.CategoryFragment
import app.channel.post.comment.PostCommentFragment
import app.comment.viewmodel.UserCommentFragment
import app.di.detail.ProfileFragment
import app.feed.NewsFeedFragment
import app.feedback.FeedbackFragment
import app.inject.members.list.ServiceListFragment
import app.inject.profile.UserPostFragment
import app.inject.single.SettingFragment
import app.injector.detail.RecordFragment
import app.injector.news.TraceFragment
import app.injector.service.LoginFragment
import app.plate.detail.PlateDetailFragment
import app.post.detail.PostDetailFragment
import app.post.repo.PublishFragment
import app.service.detail.ServiceDetailFragment
import com.altetia.bj.etown.model.bean.ContainerBean
import innovate.intro.InnovateIntroFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import publish.detail.PublishDetailFragment
import publish.list.PublishListFragment

/**
 * Every container tag builds its own fragment, with its title (or its own title bar), and the
 * pages that need the container bean get it under "container_info".
 */
@RunWith(RobolectricTestRunner::class)
class FragmentFactoryTest {

    /** tag -> fragment class, wrapper title ("" = the bean's title), own title bar, gets the bean */
    private val table = listOf(
        Row("LoginFragment", LoginFragment::class.java, "登录"),
        Row("PublishFragment", PublishFragment::class.java, "发布动态", bean = true),
        Row("AboutFragment", AboutFragment::class.java, "关于我们"),
        Row("FeedFragment", NewsFeedFragment::class.java, "智慧亦城"),
        Row("CategoryFragment", CategoryFragment::class.java, "频道管理", bean = true),
        Row("FeedbackFragment", FeedbackFragment::class.java, "意见反馈"),
        Row("PostCommentFragment", PostCommentFragment::class.java, "评论", bean = true),
        Row("SettingFragment", SettingFragment::class.java, "设置"),
        Row("InnovateIntroFragment", InnovateIntroFragment::class.java, "创新发布"),
        Row("PublishListFragment", PublishListFragment::class.java, "创新清单"),
        Row("PostDetailFragment", PostDetailFragment::class.java, "", bean = true),
        Row("ProfileFragment", ProfileFragment::class.java, "", ownTitle = true),
        Row("UserPostFragment", UserPostFragment::class.java, "", ownTitle = true),
        Row("ServiceListFragment", ServiceListFragment::class.java, "", bean = true),
        Row("ServiceDetailFragment", ServiceDetailFragment::class.java, "", bean = true),
        Row("RecordFragment", RecordFragment::class.java, "", bean = true),
        Row("BindPhoneFragment", BindPhoneFragment::class.java, "", ownTitle = true, bean = true),
        Row("PublishDetailFragment", PublishDetailFragment::class.java, "", ownTitle = true),
        Row("UserCommentFragment", UserCommentFragment::class.java, "", ownTitle = true),
        Row("PlateFragment", PlateDetailFragment::class.java, "", bean = true),
        Row("TraceFragment", TraceFragment::class.java, "我的足迹"),
        Row("NoSuchFragment", LoginFragment::class.java, "登录")
    )

    /**
     * A data class, so equals compares all five fields; ownTitle is matched against the wrapper's
     * customTitle.
     */
    data class Row(val tag: String, val fragment: Class<*>, val title: String, val ownTitle: Boolean = false, val bean: Boolean = false)

    @Test
    fun everyTagBuildsItsFragment() {
        val context = RuntimeEnvironment.getApplication()
        for (row in table) {
            // Rows whose title is "" expect an empty wrapper title even though this bean carries
            // "T".
            val bean = ContainerBean(row.tag, title = "T", id = "id-1", index = 2)
            val wrapper = createWrapper(context, bean)
            // The tag is the failure message; the bean flag is copied from the row itself because
            // the wrapper has no such field, so that column is checked only by the branch below.
            assertEquals(row.tag, row, Row(row.tag, wrapper.fragment.javaClass, wrapper.title, wrapper.customTitle, row.bean))
            if (row.bean) {
                // The bean must come back equal under "container_info", id and index included.
                assertEquals(row.tag, bean, wrapper.fragment.arguments?.getParcelable<ContainerBean>("container_info"))
            }
        }
    }
}
