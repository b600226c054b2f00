/*
 * Builds the fragment that a container screen shows, and its title settings, chosen by the string
 * tag in a ContainerBean. createWrapper matches the tag against fixed names. It passes the bean on
 * to fragments whose factories take it, then wraps the result in a FragmentWrapper with a
 * string-resource title, no title, or customTitle set. Unknown tags fall back to the login screen.
 * @file:JvmName lets Java callers reach the function as FragmentFactory.createWrapper.
 */
@file:JvmName("FragmentFactory")

package app.ui.container

import android.content.Context
import account.login.data.BindPhoneFragment
import app.injector.service.LoginFragment
import app.injector.detail.RecordFragment
import app.injector.news.TraceFragment
import app.channel.category.viewmodel.CategoryFragment
import app.plate.detail.PlateDetailFragment
import app.post.detail.PostDetailFragment
import app.channel.post.comment.PostCommentFragment
import app.feed.NewsFeedFragment
import publish.detail.PublishDetailFragment
import innovate.intro.InnovateIntroFragment
import publish.list.PublishListFragment
import app.inject.single.SettingFragment
import app.about.AboutFragment
import app.feedback.FeedbackFragment
import app.post.repo.PublishFragment
import app.service.detail.ServiceDetailFragment
import app.inject.members.list.ServiceListFragment
import app.comment.viewmodel.UserCommentFragment
import app.inject.profile.UserPostFragment
import app.di.detail.ProfileFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean

/**
 * 通过 容器 + 类标识 进行初始化
 */
fun createWrapper(context: Context, bean: ContainerBean): FragmentWrapper {
    // Tags must match exactly, case included. Some tags differ from their class names:
    // "FeedFragment" builds NewsFeedFragment, and "PlateFragment" builds PlateDetailFragment.
    return when (bean.tag) {
        "LoginFragment"          -> {
            // LoginFragment and SettingFragment are built with their constructors, not with a
            // factory method.
            FragmentWrapper(
                LoginFragment(),
                context.getString(R.string.text_login)
            )
        }
        "PublishFragment"        -> {
            // Factories that take bean receive the whole ContainerBean, so any extra data they
            // read must travel in it.
            FragmentWrapper(
                PublishFragment.newInstance(bean),
                context.getString(R.string.text_publish_post)
            )
        }
        "AboutFragment"          -> {
            FragmentWrapper(
                AboutFragment.newInstance(),
                context.getString(R.string.text_mine_about)
            )
        }
        "FeedFragment"           -> {
            FragmentWrapper(
                NewsFeedFragment.newInstance(),
                context.getString(R.string.text_news_feed)
            )
        }
        "CategoryFragment"       -> {
            FragmentWrapper(
                CategoryFragment.newInstance(bean),
                context.getString(R.string.text_channel_category)
            )
        }
        "FeedbackFragment"       -> {
            FragmentWrapper(
                FeedbackFragment.newInstance(),
                context.getString(R.string.text_mine_feedback)
            )
        }
        "PostCommentFragment"    -> {
            FragmentWrapper(
                PostCommentFragment.newInstance(bean),
                context.getString(R.string.text_comment)
            )
        }
        "SettingFragment"        -> {
            FragmentWrapper(
                SettingFragment(),
                context.getString(R.string.text_setting)
            )
        }
        "InnovateIntroFragment"  -> {
            FragmentWrapper(
                InnovateIntroFragment.newInstance(),
                context.getString(R.string.title_innovate_publish)
            )
        }
        "PublishListFragment"    -> {
            FragmentWrapper(
                PublishListFragment.newInstance(),
                context.getString(R.string.title_publish_list)
            )
        }
        "PostDetailFragment"     -> {
            // No title is passed, so title stays an empty string and customTitle stays false.
            FragmentWrapper(PostDetailFragment.newInstance(bean))
        }
        "ProfileFragment"        -> {
            // Sets customTitle while leaving title empty; only the code that reads the
            // FragmentWrapper decides what the flag changes.
            FragmentWrapper(ProfileFragment.newInstance(), customTitle = true)
        }
        "UserPostFragment"       -> {
            FragmentWrapper(UserPostFragment.newInstance(), customTitle = true)
        }
        "ServiceListFragment"    -> {
            FragmentWrapper(ServiceListFragment.newInstance(bean))
        }
        "ServiceDetailFragment"  -> {
            FragmentWrapper(ServiceDetailFragment.newInstance(bean))
        }
        "RecordFragment"         -> {
            FragmentWrapper(RecordFragment.newInstance(bean))
        }
        "BindPhoneFragment"      -> {
            FragmentWrapper(BindPhoneFragment.newInstance(bean), customTitle = true)
        }
        "PublishDetailFragment"  -> {
            FragmentWrapper(PublishDetailFragment.newInstance(), customTitle = true)
        }
        "UserCommentFragment"    -> {
            FragmentWrapper(UserCommentFragment.create(), customTitle = true)
        }
        "PlateFragment"          -> {
            FragmentWrapper(PlateDetailFragment.newInstance(bean))
        }
        "TraceFragment"    -> {
            // The title comes from a string resource, like the first group of entries.
            FragmentWrapper(TraceFragment.newInstance(), context.getString(R.string.text_trace))
        }
        else                     -> {
            FragmentWrapper(
                LoginFragment(),
                context.getString(R.string.text_login)
            )
        }
    }
}
