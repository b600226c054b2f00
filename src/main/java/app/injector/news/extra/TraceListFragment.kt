/*
 * Shows one channel's trace feed as a vertical list with pull-to-refresh and load-more. initViews
 * passes the channel type from the arguments to the injected view model. bindObservers then either
 * requests the first page or shows items the view model already holds. Refresh and load-more
 * gestures call requestPageData2. The viewState stream, observed on the UI scheduler and disposed
 * by scopeProvider, drives render. render blocks gestures while loading, maps errors to finish
 * calls or empty views, and reloads the adapter from mViewModel.items on list events.
 */
package app.injector.news.extra

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ToastUtils
import app.scheduler.SchedulerProvider
import app.ui.decoration.DividerBuilder
import app.ui.mvi.fragment.MviFragment
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.ui.main.trace.list.adapter.TraceListAdapter
import kotlinx.android.synthetic.main.fragment_trace_list.*
import javax.inject.Inject

class TraceListFragment : MviFragment<TraceListViewState>() {
    @Inject
    lateinit var mViewModel: TraceFeedViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId = R.layout.fragment_trace_list
    /**
     * Starts empty and is only ever filled by setNewData with the view model's item list.
     */
    private val adapter by lazy { TraceListAdapter(arrayListOf()) }

    companion object {
        const val TAG = "TraceListFragment"

        fun newInstance(channelType: Int): TraceListFragment {
            return TraceListFragment().apply {
                val args = Bundle()
                // Read back in initViews; TraceFragment passes 1, 2 or 3.
                args.putInt("channel_type", channelType)   //新闻/视频/直播/家园
                arguments = args
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Observed on the UI scheduler because render touches views.
        mViewModel.viewState
            .observeOn(mSchedulerProvider.ui())
            .autoDisposable(scopeProvider)
            .subscribe(FunctionConsumer {
                render(it)
            })

        mRefreshLayout.setOnRefreshListener {
            // A refresh request is sent only when isClickAllowed() returns true.
            if (isClickAllowed()) {
                mViewModel.requestPageData2(LoadType.Refresh)
            }
        }

        mRefreshLayout.setOnLoadMoreListener {
            if (isClickAllowed()) {
                mViewModel.requestPageData2(LoadType.LoadMore)
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // This is null when the fragment has no arguments and 0 when the key is missing.
        mViewModel.channelType = arguments?.getInt("channel_type")

        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(
            mRecyclerView.context,
            RecyclerView.VERTICAL, false
        )

        DividerBuilder(mRecyclerView.context)
            .size(R.dimen.common_view_raw_1)
            .color(R.color.colorEEEEEE)
            .showLastDivider(true)
            .build()
            .let { mRecyclerView.addItemDecoration(it) }
    }

    override fun bindObservers() {
        super.bindObservers()
        // An empty list triggers an Init load. Otherwise the held items are shown again without a
        // new request, for example after the view is rebuilt.
        if (mViewModel.items.isEmpty()) {
            mViewModel.requestPageData2(LoadType.Init)
        } else {
            adapter.setNewData(mViewModel.items)
        }
    }

    override fun render(state: TraceListViewState) {
        timber.log.Timber.d("render() with state -> $state")

        // Both gestures are off while a request runs, so a second refresh or load-more can't start
        // on top of it.
        if (state.isLoading) {
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.setEnableLoadMore(false)
            adapter.setEmptyView(R.layout.state_channel_data_loading, mRecyclerView)
        } else {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
        }
        // 错误状态
        state.error?.run {
            // Refresh and load-more failures only stop the matching spinner with a failed flag and
            // keep the current list. A message error also shows a toast, and any other error type
            // shows the disconnected view.
            when (this) {
                is Errors.RefreshError -> {
                    mRefreshLayout.finishRefresh(false)
                }
                is Errors.LoadMoreError -> {
                    mRefreshLayout.finishLoadMore(false)
                }
                is Errors.SimpleMessageError -> {
                    ToastUtils.showToast(msg)
                    adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
                else -> {
                    adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
            }
        }
        // 一次性事件
        state.uiEvent?.run {
            when (this) {
                is TraceListEvent.Empty -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                    adapter.setEmptyView(R.layout.state_channel_data_empty, mRecyclerView)
                    mRefreshLayout.setEnableLoadMore(false)
                }
                is TraceListEvent.Refreshed -> {
                    mRefreshLayout.finishRefresh()
                    // The adapter is reloaded from the view model's list rather than from the
                    // event, so the list the view model holds is what appears.
                    adapter.setNewData(mViewModel.items)
                }
                is TraceListEvent.RefreshedNoMore -> {
                    mRefreshLayout.finishRefresh()
                    // This marks the end of the data so the footer stops offering load-more after
                    // a refresh that returned the last page.
                    mRefreshLayout.setNoMoreData(true)
                    adapter.setNewData(mViewModel.items)
                }
                is TraceListEvent.LoadedMore -> {
                    mRefreshLayout.finishLoadMore()
                    adapter.setNewData(mViewModel.items)
                }
                is TraceListEvent.LoadFailed -> {
                    // A failed load-more also ends paging; this differs from Errors.LoadMoreError,
                    // which leaves load-more usable.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
