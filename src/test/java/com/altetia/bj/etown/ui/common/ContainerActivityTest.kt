package com.altetia.bj.etown.ui.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.about.AboutFragment
import app.injector.service.LoginFragment
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The container page hosts the fragment its tag names under the title bar; a title in the
 * bean wins over the page's own, a page with its own title bar hides the container's, an unknown tag
 * asks for login, and no tag closes the page.
 */
class ContainerActivityTest : BackendTest() {

    private fun open(bean: ContainerBean?) = Robolectric.buildActivity(
        ContainerActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java).apply {
            if (bean != null) putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, bean)
        }
    ).setup().get()

    private fun ContainerActivity.hosted() = supportFragmentManager.findFragmentById(R.id.mFlContainer)
    private fun ContainerActivity.title() = findViewById<TextView>(R.id.mTvPageTitle).text.toString()
    private fun ContainerActivity.titleBarShown() = findViewById<View>(R.id.mTitleView).visibility == View.VISIBLE

    @Test
    fun hostsTheTaggedPageUnderItsTitle() {
        val about = open(ContainerBean("AboutFragment"))
        assertTrue(about.hosted() is AboutFragment)
        assertTrue(about.titleBarShown())
        assertEquals("关于我们", about.title())

        about.findViewById<View>(R.id.mTvBack).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun titleRulesUnknownTagAndMissingTag() {
        assertEquals("亦城活动", open(ContainerBean("AboutFragment", title = "亦城活动")).title())

        SessionManager.getInstance().logout()
        val own = open(ContainerBean("PublishDetailFragment"))
        assertTrue(!own.titleBarShown())

        val unknown = open(ContainerBean("NoSuchFragment"))
        assertTrue(unknown.hosted() is LoginFragment)
        assertEquals("登录", unknown.title())

        assertTrue(open(ContainerBean("")).isFinishing)
        assertTrue(open(null).isFinishing)
    }
}
