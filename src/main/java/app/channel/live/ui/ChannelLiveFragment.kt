/*
 * Shows a channel's live list in a RecyclerView with pull-to-refresh and load-more, driven by
 * ChannelLiveViewModel. Refresh, load-more and retry actions call requestList with a LoadType. The
 * view model's states are observed on the UI scheduler, tied to scopeProvider, and passed to
 * render, which updates the state view, refresh layout and adapter. The adapter's contents always
 * come from mViewModel.items, not from the state.
 */
package app.channel.live.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.mvi.fragment.MviFragment
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import channellive.viewmodel.ChannelLiveViewModel
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.ui.channel.live.adapter.ChannelLiveAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_channel_live.*

class ChannelLiveFragment : MviFragment<ChannelLiveViewState>() {

    companion object {
        /**
         * The channel id goes in the arguments under "channel_id", the same key initViews reads
         * back.
         */
        fun newInstance(id: String): ChannelLiveFragment {
            val args = Bundle()
            args.putString("channel_id", id)
            val fragment =
                ChannelLiveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var mViewModel: ChannelLiveViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.fragment_channel_live

    // Created on first use with an empty list; setNewData later replaces its contents as a whole.
    private val adapter: ChannelLiveAdapter by lazy {
        ChannelLiveAdapter(
            arrayListOf()
        )
    }

    override fun render(state: ChannelLiveViewState) {
        // Skips states that arrive while the fragment is not attached.
        if (!isAdded) {
            return
        }
        if (state.loading) {
            mStateView.showLoading()
        }
        // Refresh and load-more failures only end that indicator as failed and keep the current
        // content; other errors show the retry view, and message errors also toast.
        if (state.error != null) {
            timber.log.Timber.e(state.error)
            when (state.error) {
                is Errors.RefreshError -> {
                    mRefreshLayout.finishRefresh(false)
                }
                is Errors.LoadMoreError -> {
                    mRefreshLayout.finishLoadMore(false)
                }
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(state.error.msg)
                    mStateView.showRetry()
                }
                else -> {
                    mStateView.showRetry()
                }
            }
        }

        // Handled apart from the error branch: any event shows content first.
        state.uiEvent?.let { uiEvent ->
            mStateView.showContent()
            when (uiEvent) {
                is ChannelLiveUiEvent.EmptyData -> {
                    adapter.setEmptyView(R.layout.state_channel_data_empty, mRecyclerView)
                    // With empty data the footer load-more is turned off.
                    mRefreshLayout.setEnableLoadMore(false)
                }
                is ChannelLiveUiEvent.Refreshed -> {
                    mRefreshLayout.finishRefresh()
                    // Refreshed and LoadedMore both set the full mViewModel.items list instead of
                    // appending.
                    adapter.setNewData(mViewModel.items)
                }
                is ChannelLiveUiEvent.LoadedMore -> {
                    mRefreshLayout.finishLoadMore()
                    adapter.setNewData(mViewModel.items)
                }
                is ChannelLiveUiEvent.NoMoreData -> {
                    // Leaves the adapter unchanged and only marks the end of paging.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        mRefreshLayout.setOnRefreshListener {
            mViewModel.requestList(LoadType.Refresh)
        }
        mRefreshLayout.setOnLoadMoreListener {
            mViewModel.requestList(LoadType.LoadMore)
        }

        // observeOn keeps render on the UI thread, and autoDisposable ends the subscription with
        // scopeProvider.
        mViewModel.observeViewState().observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(this::render)
        mStateView.setOnRetryClickListener {
            // Retry runs only when isClickAllowed returns true and restarts with LoadType.Init.
            if (isClickAllowed()) {
                mViewModel.requestList(LoadType.Init)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // If the arguments are missing, null is passed to bind.
        mViewModel.bind(arguments?.getString("channel_id"))
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, RecyclerView.VERTICAL, false)
    }

    override fun bindObservers() {
        super.bindObservers()
        // Requests only when the view model holds no items; otherwise the retained items are shown
        // again without a new load.
        if (mViewModel.items.isEmpty()) {
            mViewModel.requestList(LoadType.Init)
        } else {
            adapter.setNewData(mViewModel.items)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
