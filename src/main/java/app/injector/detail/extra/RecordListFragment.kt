/*
 * Shows one paged list of records for a channel type and an optional user id, with pull-to-refresh
 * and load-more. initViews passes the arguments to the view model and builds the list.
 * bindObservers either starts the first load or reuses items the view model already holds.
 * initListeners sends view model states to render on the UI scheduler and wires the refresh
 * gestures to requestPage. render turns the loading flag, the error and the UI event into
 * refresh-layout and adapter calls, and always takes list contents from mViewModel.items rather
 * than from the state.
 */
package app.injector.detail.extra

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.prefs.showToast
import app.scheduler.SchedulerProvider
import app.ui.decoration.DividerBuilder
import app.ui.mvi.fragment.MviFragment
import com.uber.autodispose.autoDisposable
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.ui.main.record.list.adapter.RecordListAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_record_list.*

class RecordListFragment : MviFragment<RecordListViewState>() {

    companion object {
        const val TAG = "RecordListFragment"

        fun newInstance(channelType: Int, userId: String? = null) =
            RecordListFragment().apply {
                arguments = Bundle().apply {
                    putInt("channel_type", channelType)
                    putString("user_id", userId)
                }
            }
    }
    @Inject lateinit var mViewModel: RecordListViewModel
    @Inject lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.fragment_record_list

    private val adapter: RecordListAdapter by lazy { RecordListAdapter(mutableListOf()) }

    override fun initViews() {
        super.initViews()

        // With no arguments this is null; a missing key gives 0.
        mViewModel.channelType = arguments?.getInt("channel_type")
        mViewModel.targetId = arguments?.getString("user_id")

        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.addItemDecoration(
            DividerBuilder(mRecyclerView.context)
                .setHeight(R.dimen.common_view_raw_1)
                .setColorResource(R.color.colorEEEEEE)
                .setShowLastLine(true)
                .build()
        )
    }

    override fun bindObservers() {
        super.bindObservers()

        // Items kept in the view model outlive the view, so a recreated view shows them again
        // instead of fetching again.
        if (mViewModel.items.isEmpty()) {
            mViewModel.requestPage(LoadType.Init)
        } else {
            adapter.setNewData(mViewModel.items)
        }
    }

    override fun initListeners() {
        super.initListeners()

        // render touches views, so states are moved to the UI scheduler, and the subscription is
        // disposed with the lifecycle.
        mViewModel.viewState()
            .observeOn(mSchedulerProvider.ui())
            .autoDisposable(lifecycleProvider)
            .subscribe(this::render)

        // refresh listener
        mRefreshLayout.setOnRefreshListener {
            if (isClickAllowed()) {
                mViewModel.requestPage(LoadType.Refresh)
            }
        }
        // load more listener
        mRefreshLayout.setOnLoadMoreListener {
            if (isClickAllowed()) {
                mViewModel.requestPage(LoadType.LoadMore)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun render(state: RecordListViewState) {
        timber.log.Timber.d("render() with state -> ${state}")

        // While loading, both gestures are turned off so no second request can start.
        if (state.isLoading) {
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.setEnableLoadMore(false)

            adapter.setEmptyView(R.layout.state_channel_data_loading, mRecyclerView)
        } else {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
        }

        // Refresh and load-more errors only stop their spinners as failed and keep the current
        // items. Other errors switch the empty view to the disconnected layout, and
        // SimpleMessageError also shows its message as a toast.
        state.error?.run {
            when (this) {
                is Errors.RefreshError -> {
                    mRefreshLayout.finishRefresh(false)
                }
                is Errors.LoadMoreError -> {
                    mRefreshLayout.finishLoadMore(false)
                }
                is Errors.SimpleMessageError -> {
                    this.msg.showToast()
                    adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
                else -> {
                    adapter.setEmptyView(R.layout.state_network_disconnected, mRecyclerView)
                }
            }
        }

        // The event decides which spinner to finish. For example, LastPage after a refresh ends
        // the refresh, marks no more data and shows the items, while NextPage ends the load-more
        // and shows the grown list.
        state.uiEvent?.let {
            when (it) {
                is RecordState.NoRecords -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.finishLoadMore()
                    adapter.setEmptyView(R.layout.state_channel_data_empty, mRecyclerView)
                    // This comes after the non-loading branch above turned load-more on, so an
                    // empty result leaves it off for this render.
                    mRefreshLayout.setEnableLoadMore(false)
                }
                is RecordState.FullPage -> {
                    mRefreshLayout.finishRefresh()
                    adapter.setNewData(mViewModel.items)
                }
                is RecordState.LastPage -> {
                    mRefreshLayout.finishRefresh()
                    mRefreshLayout.setNoMoreData(true)
                    adapter.setNewData(mViewModel.items)
                }
                is RecordState.NextPage -> {
                    mRefreshLayout.finishLoadMore()
                    adapter.setNewData(mViewModel.items)
                }
                is RecordState.NoMore -> {
                    // No setNewData here, since no new items arrived.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
                else -> {}
            }
        }
    }

}
