/*
 * Hosts a ViewPager with three tabs, each a TraceListFragment for one channel type. The title list
 * and the fragment list are built in the same order, and initViews hands both to
 * TitledFragmentPagerAdapter. It then opens the start page and ties the TabLayout to the pager.
 * render leaves the screen unchanged whatever the state.
 */
package app.injector.news

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.injector.news.extra.TraceListFragment
import app.ui.base.pager.TitledFragmentPagerAdapter
import app.ui.mvi.fragment.MviFragment
import com.altetia.bj.etown.R
import kotlinx.android.synthetic.main.fragment_trace.*

class TraceFragment : MviFragment<TraceViewState>() {
    override val layoutId = R.layout.fragment_trace
    private val titles = arrayListOf("新闻/视频", "直播", "家园")
    // Position i shows channel type i + 1, matching the titles at the same position and the
    // TAB_INDEX constants.
    private val fragments: ArrayList<Fragment> = arrayListOf(
        TraceListFragment.newInstance(TAB_INDEX_1),
        TraceListFragment.newInstance(TAB_INDEX_2),
        TraceListFragment.newInstance(TAB_INDEX_3)
    )

    companion object {
        const val TAG = "TraceFragment"
        const val TAB_INDEX_1 = 1   //新闻/视频
        const val TAB_INDEX_2 = 2   //直播
        const val TAB_INDEX_3 = 3   //家园

        fun newInstance(): TraceFragment {
            return TraceFragment().apply {
                val args = Bundle()
                arguments = args
            }
        }
    }

    private var defaultPageIndex = 0

    override fun initViews() {
        super.initViews()

        // getInt gives 0 when the key is missing, and the elvis gives 0 when there are no
        // arguments, so the first tab opens by default.
        defaultPageIndex = arguments?.getInt("default_page_index") ?: 0

        mViewPager.adapter = TitledFragmentPagerAdapter(childFragmentManager, titles, fragments)
        // With a limit equal to the page count (3), every tab's list fragment stays attached while
        // the user swipes, so their loaded lists are not rebuilt.
        mViewPager.offscreenPageLimit = titles.size
        mViewPager.setCurrentItem(defaultPageIndex, false)

        // Runs after the adapter is set so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun render(state: TraceViewState) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
