/*
 * Shows a tab pager of channel columns for the "theory" section, built from the categories the
 * view model has loaded. bindObservers starts the first load. States from stateStream reach render
 * on the UI scheduler, which shows loading, retry or content and rebuilds the tabs when an
 * IdleEvent arrives. RxBus events can reload the list or jump to a tab, and the category icon
 * opens ContainerActivity with the current response. The titles and fragments lists are shared
 * with the pager adapter and refilled in place, so they must be updated before
 * notifyDataSetChanged.
 */
package app.di.settings

import android.view.View
import androidx.fragment.app.Fragment
import app.channel.live.ui.ChannelLiveFragment
import app.channel.news.ui.ChannelNewsFragment
import app.event.ChannelEditEvent
import app.event.ResetEvent
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.base.pager.TitledFragmentPagerAdapter
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.github.nukc.stateview.StateView
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.ChannelCategoryEntity
import com.altetia.bj.etown.ui.common.ContainerActivity
import kotlinx.android.synthetic.main.fragment_channel.*
import javax.inject.Inject

class ChannelCategoryFragment : MviFragment<CategoryViewState>(){

    @Inject
    lateinit var viewModel: ChannelCategoryViewModel

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.fragment_channel

    /**
     * Lazy, so the adapter is built on first access in setupViewPager, after titles and fragments
     * below have been initialized. It is handed those same list instances, which showCategories
     * clears and refills.
     */
    private val pagerAdapter: TitledFragmentPagerAdapter by lazy {
        TitledFragmentPagerAdapter(childFragmentManager, titles, fragments)
    }

    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    private fun setupViewPager() {
        mViewPager.apply {
            adapter = pagerAdapter
        }
    }

    /**
     * A null or empty list shows the empty view and returns early, leaving any earlier tabs in
     * place. Otherwise both lists are rebuilt in column order, the adapter is notified, the tab
     * layout is relinked to the pager, and the category icon is revealed.
     */
    private fun showCategories(list: List<ChannelCategoryEntity>?) {
        if (list.isNullOrEmpty()) {
            mStateView.showEmpty()
            return
        }
        mStateView.showContent()
        titles.clear()
        fragments.clear()
        list.forEachIndexed { index, it ->
            timber.log.Timber.d("name = ${it.name}, type = ${it.type}")
            titles.add(it.name)
            // A type of "1" gets a news fragment with the column id and its position. Any other
            // type gets a live fragment.
            fragments.add(if (it.type == "1") ChannelNewsFragment.newInstance(it.id, 1, index) else ChannelLiveFragment.newInstance(it.id))
        }
        pagerAdapter.notifyDataSetChanged()

        mTabLayout.setupWithViewPager(mViewPager)

        mIvCategory.visibility = View.VISIBLE
    }

    /**
     * Each field is handled on its own. isLoading shows the loading view. Any error shows retry,
     * but only a SimpleMessageError also shows a toast. The tab data comes from
     * viewModel.categoryResp, not from the state.
     */
    override fun render(state: CategoryViewState) {
        if (state.isLoading) {
            mStateView.showLoading()
        }

        state.error?.let { it ->
            mStateView.showRetry()
            when (it) {
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(it.msg)
                }
            }
        }
        // A null uiEvent falls through to else. Loading and failure states therefore leave the
        // current tabs untouched.
        state.uiEvent.let {
            when (it) {
                is CategoryUiEvent.IdleEvent -> {
                    val rsp = viewModel.categoryResp
                    showCategories(rsp?.myColumn)
                }
                else -> {}
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Each subscription is keyed to this fragment. A ResetEvent triggers a fresh load.
        RxBus.getDefault()
            .subscribe(this, object: RxBus.Callback<ResetEvent>() {
                override fun onEvent(t: ResetEvent?) {
                    t?.let {
                        viewModel.loadChannels()
                    }
                }
            })

        // Events whose navText is not "theory" are ignored. Type values other than 2 and 3 do
        // nothing.
        RxBus.getDefault()
            .subscribe(this, object: RxBus.Callback<ChannelEditEvent>() {
                override fun onEvent(t: ChannelEditEvent?) {
                    t?.let {
                        if (it.navText != "theory") {
                            return
                        }
                        // type 2 switches to the given tab, type 3 reloads the channels
                        when (it.type) {
                            2 -> {
                                val rsp = viewModel.categoryResp
                                // With no response loaded yet, size is 0, so every index falls
                                // back to tab 0.
                                val size = rsp?.myColumn?.size ?: 0
                                // A negative index, or one not below the column count, falls
                                // back to the first tab. For example, 5 columns with index 7
                                // selects tab 0.
                                val index = if (it.index < 0 || size <= it.index) 0 else it.index
                                mViewPager.setCurrentItem(index, false)
                                // The chosen tab is stored on the view model, so it is kept there
                                // after navigation.
                                viewModel.selectedTab = index
                            }
                            3 -> {
                                viewModel.loadChannels()
                            }
                        }
                    }
                }
            })

        // The subject behind this stream is a BehaviorSubject, so the current state is delivered
        // as soon as the subscription starts. The subscription is disposed with the fragment's
        // scope.
        viewModel.stateStream()
            .observeOn(schedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider()))
            .subscribe(::render)

        mStateView
            .setOnRetryClickListener(object: StateView.OnRetryClickListener {
                override fun onRetryClick() {
                    // Retry reloads only when isClickAllowed permits it.
                    if (isClickAllowed()) viewModel.loadChannels()
                }
            })

        // Clicks are throttled. The handler passes categoryResp, which is still null if nothing
        // has loaded yet.
        mIvCategory
            .throttleFirstClicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider()))
            .subscribe {
                ContainerActivity.start(activity!!, ContainerBean(
                    tag = "CategoryFragment",
                    id = "theory",
                    channelData = viewModel.categoryResp
                ))
            }
    }

    override fun initViews() {
        super.initViews()

        setupViewPager()
    }

    override fun bindObservers() {
        super.bindObservers()

        // Starts the first load. Its states reach render through the stream subscribed in
        // initListeners.
        viewModel.loadChannels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
