/*
 * Shows a vertical list of services for one container and opens a detail screen for a tapped item.
 * The ContainerBean in the arguments gives the keyword the view model loads by, and render draws
 * each view state the view model emits. Both the adapter rows and tapped positions come from
 * mViewModel.serviceItems, so a row's position indexes the same item.
 */
package app.inject.members.list

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.mvi.fragment.MviFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.uber.autodispose.AutoDispose
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.Errors
import com.altetia.bj.etown.model.bean.ContainerBean
import app.scheduler.SchedulerProvider
import app.prefs.ToastUtils
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.service.list.adapter.ServiceListAdapter
import app.ui.decoration.DividerBuilder
import kotlinx.android.synthetic.main.container_single_recycler_view.*
import javax.inject.Inject

class ServiceListFragment: MviFragment<ServiceListViewState>() {
    companion object {
        const val TAG = "ServiceListFragment"

        /**
         * Stores the bean under "container_info", the key initViews reads back; a fragment made
         * without it finishes its activity.
         */
        fun newInstance(bean: ContainerBean): ServiceListFragment {
            val bundle = Bundle()
            bundle.putParcelable("container_info", bean)
            val fragment = ServiceListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val layoutId = R.layout.container_single_recycler_view

    /**
     * Created on first use with an empty list; rows arrive only through setNewData in render.
     */
    private val adapter: ServiceListAdapter by lazy {
        ServiceListAdapter(R.layout.adapter_item_service_list, arrayListOf())
    }

    @Inject
    lateinit var mViewModel: ServiceListViewModel
    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    override fun initListeners() {
        super.initListeners()
        // States are delivered on the UI scheduler, and AutoDispose ends the subscription at the
        // point given by lifecycleProvider.
        mViewModel.observeViewState()
                .observeOn(mSchedulerProvider.ui())
                .`as`(AutoDispose.autoDisposable(lifecycleProvider))
                .subscribe(this::render)
        mStateView.setOnRetryClickListener {
            if (isClickAllowed()) {
                mViewModel.loadServiceList()
            }
        }
        // position indexes mViewModel.serviceItems, the list handed to setNewData, so tapping row
        // 0 opens the detail with the name and id of serviceItems[0].
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ _, _, position ->
            if (isClickAllowed()) {
                ContainerActivity.start(activity!!, ContainerBean(
                        "ServiceDetailFragment", mViewModel.serviceItems[position].name, id = mViewModel.serviceItems[position].id
                ))
            }
        }
    }

    override fun initViews() {
        super.initViews()
        val bean = arguments?.getParcelable<ContainerBean>("container_info")
        // Without arguments there is no keyword to load by, so the activity is finished before the
        // recycler view is set up.
        if (bean == null) {
            timber.log.Timber.e("ContainerBean data is empty, finish activity.")
            activity!!.finish()
            return
        }
        mViewModel.keyword = bean.id

        val divider = DividerBuilder(context!!)
                .sizeRes(R.dimen.common_view_raw_10)
                .colorRes(R.color.colorEEEEEE)
                .showLastDivider(true)
                .build()
        mRecyclerView.adapter = adapter
        mRecyclerView.addItemDecoration(divider)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context, RecyclerView.VERTICAL, false)
    }

    override fun bindObservers() {
        super.bindObservers()
        mViewModel.loadServiceList()
    }

    override fun render(state: ServiceListViewState) {
        if (!isAdded) return
        if (state.isLoading) mStateView.showLoading()
        // Any error is logged and shows the retry view; only a SimpleMessageError, such as one
        // built from a non-200 response, is also toasted with its text.
        state.error?.let {
            timber.log.Timber.e(it)
            mStateView.showRetry()
            if (it is Errors.SimpleMessageError) {
                ToastUtils.showToast(it.msg)
            }
        }
        // A UI event replaces the loading or retry view set above; Loaded copies the view model's
        // current items into the adapter.
        state.uiEvent?.let {
            mStateView.showContent()
            when (it) {
                is ServiceListUiEvent.Loaded -> {
                    adapter.setNewData(mViewModel.serviceItems)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
