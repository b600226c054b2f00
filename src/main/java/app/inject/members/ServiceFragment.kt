/*
 * Shows service categories by rendering each state from the ViewModel's stream on the UI
 * scheduler, and starts a load in bindObservers. The state only switches the state view between
 * loading, retry, empty and content, while the rows themselves come from the ViewModel's
 * categoryItems. The retry button and any ResetEvent posted on RxBus both start a fresh load.
 */
package app.inject.members

import androidx.recyclerview.widget.LinearLayoutManager
import app.event.ResetEvent
import app.scheduler.SchedulerProvider
import app.ui.mvi.fragment.MviFragment
import com.blankj.rxbus.RxBus
import com.altetia.bj.etown.R
import com.altetia.bj.etown.ui.service.adapter.ServiceAdapter
import com.uber.autodispose.AutoDispose
import kotlinx.android.synthetic.main.fragment_service.*
import javax.inject.Inject

class ServiceFragment : MviFragment<ServiceViewState>() {
    @Inject
    lateinit var mViewModel: ServiceViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override val layoutId: Int = R.layout.fragment_service

    private val adapter: ServiceAdapter by lazy { ServiceAdapter(mutableListOf()) }

    override fun initListeners() {
        super.initListeners()
        // AutoDispose ends this subscription with scopeProvider, and the subject replays its
        // latest state, so render runs as soon as this subscribes.
        mViewModel.observeViewState()
                .observeOn(mSchedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(::render)

        mStateView.setOnRetryClickListener { mViewModel.loadCategories() }

        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ResetEvent>() {
            override fun onEvent(event: ResetEvent?) {
                if (event != null) {
                    mViewModel.loadCategories()
                }
            }
        })
    }

    override fun initViews() {
        super.initViews()

        with(mRecyclerView) {
            adapter = this@ServiceFragment.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        mViewModel.loadCategories()
    }

    override fun render(state: ServiceViewState) {
        if (state.isLoading) mStateView.showLoading()

        if (state.error != null) mStateView.showRetry()

        // NoEvent is set only on success; a failure leaves uiEvent null, so only showRetry runs.
        when (state.uiEvent) {
            is ServiceUiEvent.NoEvent -> {
                // The list is empty when no category had service columns, because buildItems skips
                // those categories.
                if (mViewModel.categoryItems.isEmpty()) {
                    mStateView.showEmpty()
                } else {
                    mStateView.showContent()
                    adapter.setNewData(mViewModel.categoryItems)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
