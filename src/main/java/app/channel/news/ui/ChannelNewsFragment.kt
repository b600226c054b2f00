/*
 * Shows one channel's news list in a pull-to-refresh RecyclerView driven by ChannelNewsViewModel.
 * The view model gets the channel id, type and index from the fragment arguments. Gestures, the
 * retry button and the first bind call into the view model. Its view-state stream is observed on
 * the UI scheduler and passed to render, which updates the refresh layout, state view and adapter.
 * Three floating buttons each open ContainerActivity with a different fragment name.
 */
package app.channel.news.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.prefs.ToastUtils
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.ui.mvi.fragment.MviFragment
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.channel.news.adapter.ChannelNewsAdapter
import com.altetia.bj.etown.ui.common.ContainerActivity
import kotlinx.android.synthetic.main.fragment_channel_news.*
import timber.log.Timber
import javax.inject.Inject

class ChannelNewsFragment : MviFragment<ChannelNewsViewState>() {

    companion object Factory {
        /**
         * Stores the values under the keys that initViews reads back, so they persist with the
         * fragment's arguments.
         */
        fun newInstance(id: String, channelType: Int, index: Int): ChannelNewsFragment {
            val bundle = Bundle()
            bundle.putString("channel_id", id)
            bundle.putInt("channel_type", channelType)
            bundle.putInt("key_index", index)
            val tabFragment = ChannelNewsFragment()
            tabFragment.arguments = bundle

            return tabFragment
        }
    }

    @Inject
    lateinit var mViewModel: ChannelNewsViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * Starts empty and is filled only through setNewData with the view model's items.
     */
    private val adapter: ChannelNewsAdapter by lazy { ChannelNewsAdapter(arrayListOf()) }

    override val layoutId = R.layout.fragment_channel_news

    override fun initListeners() {
        super.initListeners()

        mRefreshLayout.setOnRefreshListener {
            // If no channel type was set, the let block is skipped and no refresh load is issued.
            mViewModel.getChannelType()?.toInt()?.let { type ->
                mViewModel.loadWithBanners(LoadType.Refresh, type)
            }
        }

        mRefreshLayout.setOnLoadMoreListener {
            mViewModel.fetchNewsList(LoadType.LoadMore)
        }

        // The subscription is bound to scopeProvider, and the stream is moved to the UI scheduler
        // so that render touches views on the main thread.
        mViewModel.observeViewState()
                .observeOn(mSchedulerProvider.ui())
                .autoDisposable(scopeProvider)
                .subscribe(this@ChannelNewsFragment::render)

        mStateView.setOnRetryClickListener {
            // Retries only when isClickAllowed() passes, and issues an Init fetch of the news list
            // alone.
            if(isClickAllowed())   mViewModel.fetchNewsList(LoadType.Init)
        }

        throttleFirstClicks(fab1)
                .autoDisposable(scopeProvider)
                .subscribe {
                    // activity!! throws if a click arrives while the fragment is detached.
                    ContainerActivity.start(activity!!, ContainerBean("PublishListFragment"))
                }
        throttleFirstClicks(fab2)
                .autoDisposable(scopeProvider)
                .subscribe {
                    ContainerActivity.start(activity!!, ContainerBean("PublishDetailFragment", getString(R.string.text_road_show)))
                }
        throttleFirstClicks(fab3)
                .autoDisposable(scopeProvider)
                .subscribe {
                    ContainerActivity.start(activity!!, ContainerBean("InnovateIntroFragment"))
                }
    }

    override fun initViews() {
        super.initViews()

        // A null arguments bundle passes nulls, and a missing int key yields 0 from Bundle.getInt.
        mViewModel.setChannelId(arguments?.getString("channel_id"))
        mViewModel.setChannelType(arguments?.getInt("channel_type"))
        mViewModel.setIndex(arguments?.getInt("key_index"))

        menu_labels_right.setIconAnimated(false)
        menu_labels_right.setClosedOnTouchOutside(true)

        with(mRecyclerView) {
            adapter = this@ChannelNewsFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        if (visible) {
            Timber.d("fragment visible with id = [${mViewModel.getChannelId()}]")
            // Reports the visible ids again each time the fragment becomes visible.
            mViewModel.reportVisibleIds()
        }
    }

    override fun bindObservers() {
        super.bindObservers()

        // Reuses items the view model already holds, such as after the view is recreated, instead
        // of loading again.
        if (mViewModel.getItems().isEmpty()) {
            mViewModel.getChannelType()?.toInt()?.let { type ->
                mViewModel.loadWithBanners(LoadType.Init, type)
            }
        } else {
            adapter.setNewData(mViewModel.getItems())
        }
    }

    override fun render(state: ChannelNewsViewState) {
        // Ignores states that arrive after the fragment is detached, since the views may no longer
        // exist.
        if (!isAdded) return

        // Showing loading does not return, so error and event fields in the same state still
        // apply.
        if (state.isLoading) {
            mStateView.showLoading()
        }

        state.error?.let { error ->
            Timber.e(error)
            // Refresh and load-more failures only end their animation and keep the current list.
            // Other errors switch to the retry view, and message errors also show a toast.
            when (error) {
                is Errors.RefreshError -> mRefreshLayout.finishRefresh(false)
                is Errors.LoadMoreError -> mRefreshLayout.finishLoadMore(false)
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(error.msg)
                    mStateView.showRetry()
                }
                else -> mStateView.showRetry()
            }
        }

        state.uiEvent?.let {
            mStateView.showContent()
            when (it) {
                is ListState.Empty -> {
                    // Load-more is disabled so an empty list cannot trigger further fetches.
                    adapter.setEmptyView(R.layout.state_channel_data_empty, mRecyclerView)
                    mRefreshLayout.setEnableLoadMore(false)
                }
                is ListState.Loaded -> {
                    mRefreshLayout.finishRefresh()
                    adapter.setNewData(mViewModel.getItems())
                    // After new data is shown, its visible ids are reported.
                    mViewModel.reportVisibleIds()
                }
                is ListState.Refreshed -> {
                    mRefreshLayout.finishLoadMore()
                    adapter.setNewData(mViewModel.getItems())
                }
                is ListState.Completed -> {
                    // Marks that there is no more data, so the load-more footer stops asking.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }
}
