/*
 * Shows four titled tabs in a ViewPager, each a RecordListFragment for channel types 1 to 4, and
 * opens on the tab index carried by the ContainerBean argument. Tab titles and fragments are
 * parallel lists matched by position, and render leaves the state unused.
 */
package app.injector.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.injector.detail.extra.RecordListFragment
import app.ui.base.pager.TitledFragmentPagerAdapter
import app.ui.mvi.fragment.MviFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import kotlinx.android.synthetic.main.fragment_record.*

class RecordFragment : MviFragment<RecordViewState>() {

    companion object {
        const val TAG = "RecordFragment"

        const val TAB_TYPE_1 = 1
        const val TAB_TYPE_2 = 2
        const val TAB_TYPE_3 = 3
        const val TAB_TYPE_4 = 4

        /**
         * The bean is stored under "container_info", the same key initViews reads back.
         */
        fun newInstance(bean: ContainerBean) = RecordFragment().apply {
            arguments = Bundle().apply { putParcelable("container_info", bean) }
        }
    }

    private var containerBean: ContainerBean? = null

    override val layoutId: Int = R.layout.fragment_record

    // Order must match the fragments list, since the adapter pairs titles and pages by index.
    private val titles = arrayListOf("分享", "获赞", "收藏", "点赞")
    private val fragments = arrayListOf<Fragment>(
        RecordListFragment.newInstance(TAB_TYPE_1),
        RecordListFragment.newInstance(TAB_TYPE_2),
        RecordListFragment.newInstance(TAB_TYPE_3),
        RecordListFragment.newInstance(TAB_TYPE_4)
    )

    override fun initViews() {
        super.initViews()
        containerBean = arguments?.getParcelable("container_info")
        // A missing argument or bean opens the first tab, index 0.
        val index: Int = containerBean?.index ?: 0
        mViewPager.adapter = TitledFragmentPagerAdapter(childFragmentManager, titles, fragments)
        // With a limit of 4, every one of the four pages stays created while the user switches
        // tabs.
        mViewPager.offscreenPageLimit = titles.size
        mViewPager.setCurrentItem(index, false)
        // Runs after the adapter is set, so the tabs are built from the adapter's titles and
        // current page.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun render(state: RecordViewState) {

    }

}
