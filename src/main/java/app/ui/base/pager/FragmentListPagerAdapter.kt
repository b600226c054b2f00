/*
 * Pages a fixed fragment list by position; the count is the list size, and an out-of-range
 * position throws.
 */
package app.ui.base.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class FragmentListPagerAdapter(
  fragmentManager: FragmentManager,
  private val fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager) {
  override fun getItem(position: Int): Fragment {
    return fragments[position]
  }

  override fun getCount() = fragments.size

}
