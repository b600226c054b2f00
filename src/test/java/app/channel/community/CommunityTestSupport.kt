package app.channel.community

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.ui.HomeFragment
import com.altetia.bj.etown.R
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

// Helpers shared by the community tests.

/** Opens the main screen's community tab and returns the feed page of the first community (cm1). */
fun BackendTest.openCommunityFeed(): Pair<FragmentActivity, CommunityFragment> {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<BottomNavigationView>(R.id.mNavigationView).selectedItemId = R.id.main_tab_community
    val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    var feed: CommunityFragment? = null
    waitFor {
        feed = home.childFragmentManager.fragments.filterIsInstance<CommunityFragment>()
            .firstOrNull { it.arguments?.getString("channel_id") == "cm1" }
        feed?.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.let { it.itemCount > 3 } == true
    }
    return main to feed!!
}

/** The row view at [position] of the list, laid out (scrolled to) first. */
fun BackendTest.rowAt(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    var row: View? = null
    waitFor { row = list.findViewHolderForAdapterPosition(position)?.itemView; row != null }
    return row!!
}

/** Clicks [view] once the screens' 500 ms click throttle (real time) has passed since [lastClick]. */
fun BackendTest.clickAfterThrottle(view: View, lastClick: Long): Long {
    waitFor { System.currentTimeMillis() - lastClick > 600 }
    view.performClick()
    return System.currentTimeMillis()
}
