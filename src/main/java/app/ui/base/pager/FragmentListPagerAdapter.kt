package app.ui.base.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager as k_2
import androidx.fragment.app.FragmentPagerAdapter as o_2

open class FragmentListPagerAdapter(
  fragmentManager: k_2,
  private val fragments: List<Fragment>
) : o_2(fragmentManager) {
  override fun getItem(position: Int): Fragment {
    return fragments[position]
  }

  /**
   * The page count is the list size, so an empty list gives no pages.
   */
  override fun getCount() = fragments.size

}
