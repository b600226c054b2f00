/*
 * Shows a news feed with pull-to-refresh and load-more, driven by FeedViewModel in an MVI loop.
 * bindObservers starts the first loads. initListeners subscribes to the view model's state stream
 * and sends each FeedViewState to render. render reads the state's loading flag, error and UI
 * event, ends the matching refresh or load-more spinner, and copies mViewModel.items into the
 * adapter. Retry, refresh and load-more gestures send new LoadType requests back to the view
 * model, closing the loop.
 */
package app.feed

import androidx.recyclerview.widget.LinearLayoutManager
import app.scheduler.SchedulerProvider
import app.prefs.showToast
import com.uber.autodispose.AutoDispose.autoDisposable
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.LoadType
import com.altetia.bj.etown.ui.feed.adapter.NewsFeedAdapter
import com.altetia.bj.etown.widget.SmartRefreshFooterText
import kotlinx.android.synthetic.main.fragment_smart_etown.*
import app.ui.mvi.fragment.MviFragment
import javax.inject.Inject
import timber.log.Timber

class NewsFeedFragment : MviFragment<FeedViewState>() {

    companion object {
        @JvmField
        val TAG = "FeedFragment"

        fun newInstance() = NewsFeedFragment()
    }

    override val layoutId = R.layout.fragment_smart_etown

    @Inject
    lateinit var mViewModel: FeedViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    /**
     * Created on first access with an empty list; render refills it from mViewModel.items, not
     * from the state object.
     */
    private val adapter by lazy {
        NewsFeedAdapter(arrayListOf())
    }

    /**
     * Loading, error and event are checked independently, so a state carrying both a loading flag
     * and an event shows loading and then switches straight to content.
     */
    override fun render(state: FeedViewState) {
        if (state.isLoadingFlag()) mStateView.showLoading()
        state.getErrorOrNull()?.let {
            Timber.e(it)
            // A failed refresh or load-more only stops that spinner with a failure flag and keeps
            // the current list; a message error shows a toast; any other error replaces the whole
            // view with the retry screen.
            when (it) {
                is Errors.RefreshError          -> mRefreshLayout.finishRefresh(
                    false
                )
                is Errors.LoadMoreError         -> mRefreshLayout.finishLoadMore(
                    false
                )
                is Errors.SimpleMessageError    -> showToast(it.msg)
                else -> mStateView.showRetry()
            }
        }
        state.getUiEventOrNull()?.let {
            mStateView.showContent()
            when (it) {
                is FeedUiEvent.ShowEmpty        -> {
                    mRefreshLayout.finishRefresh()
                    adapter.replaceData(mViewModel.items)
                }
                is FeedUiEvent.LoadMoreDone     -> {
                    mRefreshLayout.finishLoadMore()
                    adapter.replaceData(mViewModel.items)
                }
                is FeedUiEvent.NoMoreData -> {
                    mRefreshLayout.finishLoadMore()
                    mRefreshLayout.setNoMoreData(true)
                }
                is FeedUiEvent.ScrollToTop      -> {
                    mRefreshLayout.finishRefresh()
                    adapter.replaceData(mViewModel.items)
                }
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Emissions move to the UI thread before render touches views, and autoDisposable ends the
        // subscription with the lifecycle from lifecycleProvider.
        val observableDisposable = mViewModel.observeViewState()
            .observeOn(mSchedulerProvider.ui())
            .`as`(autoDisposable(lifecycleProvider))
        observableDisposable.subscribe(::render)

        mStateView
            .setOnRetryClickListener {
                // Retry reruns both initial loads, and only when isClickAllowed returns true.
                if (isClickAllowed()) {
                    mViewModel.loadSmartFeed(LoadType.Init)
                    mViewModel.loadFullView(LoadType.Init)
                }
            }

        mRefreshLayout
            .setOnRefreshListener {
                mViewModel.loadSmartFeed(LoadType.Refresh)
                mViewModel.loadFullView(LoadType.Refresh)
            }
        // In this fragment, paging requests more smart-feed items only; loadFullView runs only on
        // init, retry and refresh.
        mRefreshLayout.setOnLoadMoreListener {
            mViewModel.loadSmartFeed(LoadType.LoadMore)
        }

    }

    override fun initViews() {
        super.initViews()
        mRecyclerView
            .apply {
                // Qualified because inside apply the bare name adapter would refer to the
                // RecyclerView's own adapter property.
                adapter = this@NewsFeedFragment.adapter
                layoutManager = LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }

        // The cast to a nullable type yields null when no footer is set, and both text calls are
        // then skipped; a footer of a different class would make the cast throw.
        val refreshFooter = mRefreshLayout.refreshFooter as SmartRefreshFooterText?
        refreshFooter?.setLoadMoreText(
            getString(R.string.smart_etown_load_more)
        )
        refreshFooter?.setNoMoreDataText(
            getString(R.string.smart_etown_no_more_data)
        )
    }

    override fun bindObservers() {
        super.bindObservers()
        // Starts the first load of both sources; the results arrive later through the state stream
        // that initListeners subscribes to.
        mViewModel.loadSmartFeed(LoadType.Init)
        mViewModel.loadFullView(LoadType.Init)
    }

}
