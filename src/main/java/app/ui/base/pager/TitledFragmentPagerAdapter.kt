/*
 * Pairs titles and fragments by index for a pager; the page count comes from fragments, so titles
 * needs at least that many entries or getPageTitle throws.
 */
package app.ui.base.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 带有标题的 Fragment 分页适配器<br/>
 */
open class TitledFragmentPagerAdapter(
  fragmentManager: FragmentManager,
  private val titles: List<String>,
  private val fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager) {
  override fun getItem(position: Int): Fragment {
    return fragments[position]
  }

  override fun getPageTitle(position: Int): String {
    return titles[position]
  }

  override fun getCount(): Int {
    return fragments.size
  }
}
