/*
 * Shows the news channels as tabs over a ViewPager, with one child fragment per channel, driven by
 * NewsViewModel. View model states are rendered on the UI scheduler, and a Refresh event rebuilds
 * the tabs from the view model's channelCategory. RxBus events reload the channels, jump to a tab
 * by channel id, or apply the results of channel editing. Page changes write selectedIndex back to
 * the view model, and the category button passes that index on when it opens the editor.
 */
package app.injector.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.channel.live.ui.ChannelLiveFragment
import app.channel.news.ui.ChannelNewsFragment
import app.event.ChannelEditEvent
import app.event.ResetEvent
import app.event.SwitchTabEvent
import app.prefs.showToast
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.base.pager.TitledFragmentPagerAdapter
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.ChannelCategoryEntity
import com.altetia.bj.etown.ui.common.ContainerActivity
import kotlinx.android.synthetic.main.fragment_news.*
import timber.log.Timber
import javax.inject.Inject

class NewsFragment : MviFragment<NewsViewState>() {

  @Inject
  lateinit var mViewModel: NewsViewModel

  @Inject
  lateinit var mSchedulerProvider: SchedulerProvider

  override val layoutId: Int = R.layout.fragment_news

  /**
   * Built lazily on first use in initViews, after the two lists below exist. It keeps those same
   * list objects, so showCategories refills them in place and then notifies it.
   */
  private val adapter: TitledFragmentPagerAdapter by lazy {
    TitledFragmentPagerAdapter(childFragmentManager, mTitles, mFragments)
  }

  private val mTitles = arrayListOf<String>()
  private val mFragments = arrayListOf<Fragment>()

  override fun initListeners() {
    super.initListeners()

    RxBus.getDefault().subscribe(this, object : RxBus.Callback<ResetEvent>() {
      override fun onEvent(event: ResetEvent?) {
        if (event != null) {
          mViewModel.loadChannelCategories()
        }
      }
    })

    RxBus.getDefault().subscribe(this, object : RxBus.Callback<SwitchTabEvent>() {
      override fun onEvent(event: SwitchTabEvent?) {
        if (event != null) {
          // The return leaves onEvent at the first channel whose id matches; if no channel
          // matches, the current page stays.
          mViewModel.channelCategory?.myColumn?.forEachIndexed { index, channel ->
            if (channel.id == event.tabIdText) {
              mViewPager.setCurrentItem(index, false)
              return
            }
          }
        }
      }
    })

    RxBus.getDefault().subscribe(this, object : RxBus.Callback<ChannelEditEvent>() {
      override fun onEvent(event: ChannelEditEvent?) {
        // Only events tagged "front" apply: type 2 selects a tab, type 3 reloads, and other types
        // are ignored.
        if (event != null && event.navText == "front") {
          when (event.type) {
            2 -> {
              // For example, with 5 tabs an index of 7 or -1 becomes 0, and an index of 3 stays 3.
              val tabSize = mViewModel.channelCategory?.myColumn?.size ?: 0
              // 超出范围的位置回到第一个频道
              val index = if (event.index < 0 || tabSize <= event.index) 0 else event.index
              mViewPager.setCurrentItem(index, false)
              mViewModel.selectedIndex = index
            }
            3 -> mViewModel.loadChannelCategories()
          }
        }
      }
    })

    // The state comes from a BehaviorSubject, so this subscription first receives the current
    // state; it is disposed with the fragment's scope.
    mViewModel.observeViewState()
      .observeOn(mSchedulerProvider.ui())
      .autoDisposable(scopeProvider)
      .subscribe(::render)

    mStateView.setOnRetryClickListener {
      if (isClickAllowed()) {
        mViewModel.loadChannelCategories()
      }
    }

    mIvCategory.throttleFirstClicks()
      .autoDisposable(scopeProvider)
      .subscribe {
        ContainerActivity.start(
          activity!!,
          ContainerBean("CategoryFragment", id = "front", index = mViewModel.selectedIndex, channelData = mViewModel.channelCategory)
        )
      }

    mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageSelected(position: Int) {
        // Keeps the view model's index in step with the visible page, which is the index the
        // category button hands to the editor.
        mViewModel.selectedIndex = position
      }

      override fun onPageScrollStateChanged(state: Int) {}

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    })
  }

  override fun bindObservers() {
    super.bindObservers()

    // Starts the first load; its states reach render through the subscription made in
    // initListeners.
    mViewModel.loadChannelCategories()
  }

  private fun setupViewPager() {
    mViewPager.adapter = adapter
  }

  private fun showCategories(categories: List<ChannelCategoryEntity>?) {
    // Null or empty input only shows the empty view, and the existing tabs and fragments stay as
    // they were.
    if (categories.isNullOrEmpty()) {
      mStateView.showEmpty()
      return
    }

    mStateView.showContent()

    mTitles.clear()
    mFragments.clear()
    categories.forEachIndexed { index, channel ->
      Timber.d("name = ${channel.name}, type = ${channel.type}")
      mTitles.add(channel.name)
      // Type "1" gets a news list built from the channel id and the tab position; every other type
      // gets a live fragment.
      mFragments.add(when (channel.type) {
        "1" -> ChannelNewsFragment.newInstance(channel.id, 1, index)
        else -> ChannelLiveFragment.newInstance(channel.id)
      })
    }
    adapter.notifyDataSetChanged()

    // Tabs are linked after the adapter is notified, so their titles come from the refilled list.
    mTabLayout.setupWithViewPager(mViewPager)

    // 显示频道选择图标
    mIvCategory.visibility = View.VISIBLE
  }

  override fun render(state: NewsViewState) {
    Timber.d("render() with state -> $state")

    if (state.isLoading) {
      mStateView.showLoading()
    }
    // An error shows the retry view; only a SimpleMessageError also shows its message as a toast.
    state.errorValue?.run {
      Timber.e(this)
      mStateView.showRetry()
      if (this is Errors.SimpleMessageError) {
        showToast(msg)
      }
    }
    // The tab data is read from the view model, not from the state itself.
    if (state.uiEventValue is NewsEvent.Refresh) {
      showCategories(mViewModel.channelCategory?.myColumn)
    }
  }

  override fun initViews() {
    super.initViews()

    setupViewPager()
  }
}
