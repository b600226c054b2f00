/*
 * Runs the home screen by subscribing to the view model's state stream and rendering loading,
 * retry and content states. A success event rebuilds the community tabs from the view model's
 * community list, while an empty event refreshes the hot search word grid. The publish and hot
 * word taps read the same view model lists, so they index into whatever the last load stored. The
 * state subscription and the click streams are bound to the fragment's scope through AutoDispose.
 */
package app.home.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.channel.community.CommunityFragment
import app.rx.throttleFirstClicks
import app.scheduler.SchedulerProvider
import app.session.SessionManager
import app.ui.base.pager.TitledFragmentPagerAdapter
import app.ui.mvi.fragment.MviFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.model.entity.CommunityEntity
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.altetia.bj.etown.ui.home.adapter.HotSearchAdapter
import com.altetia.bj.etown.ui.search.SearchActivity
import com.uber.autodispose.AutoDispose
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : MviFragment<HomeViewState>() {

    override val layoutId: Int = R.layout.fragment_home

    @Inject
    lateinit var mViewModel: HomeViewModel

    @Inject
    lateinit var mSchedulerProvider: SchedulerProvider

    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    // Created on first access in setupViewPager and handed the title and fragment lists that
    // setupTabs later clears and refills.
    private val pagerAdapter: TitledFragmentPagerAdapter by lazy {
        TitledFragmentPagerAdapter(childFragmentManager, titles, fragments)
    }

    private val hotSearchAdapter: HotSearchAdapter by lazy {
        HotSearchAdapter(
            R.layout.adapter_item_home_hot_search,
            ArrayList()
        )
    }

    // The three checks are independent, so a state that carries several of loading, error and an
    // event runs each matching state view call, in this order.
    override fun render(state: HomeViewState) {
        if (state.isLoading) {
            mStateView.showLoading()
        }
        state.error?.let {
            mStateView.showRetry()
        }
        state.uiEvent?.let { uiEventState ->
            mStateView.showContent()
            when (uiEventState) {
                is HomeState.SuccessState -> {
                    setupTabs(mViewModel.communityList)
                }
                is HomeState.EmptyState -> {
                    refreshHotSearch()
                }
            }
        }
    }

    private fun setupViewPager() {
        mViewPager.adapter = pagerAdapter
    }

    private fun refreshHotSearch() {
        hotSearchAdapter.setNewData(mViewModel.hotSearchList)
        // The container is hidden while the list is empty and shown again once it has words.
        if (mViewModel.hotSearchList.isEmpty()) {
            mHotWordContainer.visibility = View.GONE
        } else {
            mHotWordContainer.visibility = View.VISIBLE
        }
    }

    private fun setupTabs(list: List<CommunityEntity>) {
        titles.clear()
        fragments.clear()

        // Each community becomes one tab titled by its name. Two known names get their own
        // subtitle, and every other name falls back to a generic one.
        list.forEach {
            titles.add(it.name)
            fragments.add(
                CommunityFragment.newInstance(
                    it.id, when (it.name) {
                        "社区圈子" -> "社区精选"
                        "热门广场" -> "广场精选"
                        else -> "精选"
                    }
                )
            )
        }
        // The adapter learns about the new pages before the tab layout is linked, so the tabs are
        // built from the refreshed titles.
        pagerAdapter.notifyDataSetChanged()
        mTabLayout.setupWithViewPager(mViewPager)
    }


    override fun initListeners() {
        super.initListeners()

        // observe ViewState states emitted by the ViewModel
        mViewModel.viewState
            .observeOn(mSchedulerProvider.ui())
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(this::render)

        mStateView.setOnRetryClickListener {
            mViewModel.refresh()
        }

        throttleFirstClicks(mIvPublish)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // The index check guards against an empty or shorter community list. With three
                // communities, only pages 0 to 2 open the publish screen, using that community's
                // id.
                if (SessionManager.isLoggedIn() && mViewPager.currentItem in mViewModel.communityList.indices) {
                    ContainerActivity.start(
                        activity!!,
                        ContainerBean(
                            "PublishFragment",
                            id = mViewModel.communityList[mViewPager.currentItem].id
                        )
                    )
                }
            }

        // The click position indexes hotSearchList directly, which is the list last passed to the
        // adapter by refreshHotSearch.
        hotSearchAdapter.setOnItemClickListener { _, _, position ->
            SearchActivity.start(activity!!, 2, mViewModel.hotSearchList[position].word)
        }
        throttleFirstClicks(mTvHotWordMore)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                SearchActivity.start(activity!!, 2)
            }
    }

    override fun initViews() {
        super.initViews()
        setupViewPager()
        mRecyclerView.adapter = hotSearchAdapter
        // Hot search words are laid out two per row.
        mRecyclerView.layoutManager = GridLayoutManager(mRecyclerView.context, 2)
    }

    override fun bindObservers() {
        super.bindObservers()
        // Starts a load whose results come back through the viewState subscription into render.
        mViewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
