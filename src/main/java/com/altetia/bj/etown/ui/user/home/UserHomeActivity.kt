package com.altetia.bj.etown.ui.user.home

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.community.home.CommunityHomeViewModel
import app.community.home.UserHomeViewState
import app.injector.detail.extra.RecordListFragment
import app.post.list.PostListFragment
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.base.pager.TitledFragmentPagerAdapter
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.bumptech.glide.request.RequestOptions
import com.github.valnotec.base.view.activity.BaseActivity
import com.github.valnotec.glide.GlideApp
import com.uber.autodispose.autoDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_user_home.*

/**
 * Another user's home: avatar and name from the bean the caller passes (id = user id, title =
 * name, imageUrl = avatar), then two tabs: that user's posts and that user's likes.
 */
class UserHomeActivity : BaseActivity<UserHomeViewState>() {

    companion object {
        const val EXTRA_CONTAINER = "container_info"

        fun start(activity: Activity, bean: ContainerBean) {
            activity.startActivity(Intent(activity, UserHomeActivity::class.java).putExtra(EXTRA_CONTAINER, bean))
        }
    }

    @Inject
    lateinit var viewModel: CommunityHomeViewModel

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.activity_user_home

    private var container: ContainerBean? = null

    override fun initView() {
        container = intent.getParcelableExtra(EXTRA_CONTAINER)
        val userId = container?.id
        // Without a user there is nothing to show.
        if (userId.isNullOrEmpty()) {
            ToastUtils.showToast("用户信息获取失败")
            finish()
            return
        }
        mTvUserName.text = container?.title ?: ""
        GlideApp.with(this)
            .load(container?.imageUrl)
            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.ic_placeholder_avatar).error(R.drawable.ic_placeholder_avatar))
            .into(mIvUserAvatar)

        val titles = arrayListOf("帖子", "点赞")
        val fragments = arrayListOf<Fragment>(
            PostListFragment.newInstance(userId),
            RecordListFragment.newInstance(4, userId)
        )
        mViewPager.adapter = TitledFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        mViewPager.offscreenPageLimit = 2
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun binds() {
        mIvBack.throttleFirstClicks()
            .autoDisposable(scopeProvider)
            .subscribe { finish() }
        viewModel.viewStates
            .observeOn(schedulerProvider.ui())
            .autoDisposable(scopeProvider)
            .subscribe { render(it) }
    }

    override fun initData() {
        viewModel.refresh()
    }

    override fun render(state: UserHomeViewState) {
        val error = state.error
        if (error is Errors.SimpleMessageError) {
            ToastUtils.showToast(error.msg)
        }
    }
}
