package app.ui.base.pager

import androidx.fragment.app.Fragment
import e.n.a.k_2
import e.n.a.o_2

/**
 * 带有标题的 Fragment 分页适配器<br/>
 */
open class TitledFragmentPagerAdapter(
  fragmentManager: k_2,
  private val titles: List<String>,
  private val fragments: List<Fragment>
) : o_2(fragmentManager) {
  override fun a(position: Int): Fragment {
    return fragments[position]
  }

  /**
   * The page count follows fragments, so titles needs at least as many entries, or this throws.
   */
  override fun getPageTitle(position: Int): String {
    return titles[position]
  }

  override fun getCount(): Int {
    return fragments.size
  }
}
