/*
 * Shows a detail screen for a ContainerBean: a banner image loaded with Glide, a publish button,
 * and three tabbed pages of posts built from the bean's id. The bean arrives through newInstance's
 * arguments and is saved again under the same key in onSaveInstanceState, so initArgs can restore
 * it from either source. initViews relies on containerBean already being set; it finishes the
 * activity when the id is null, and otherwise fills titles and fragments before setupViewPager
 * first touches the lazy adapter. render ignores its state.
 */
package app.plate.detail

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.github.valnotec.glide.GlideApp
import app.mvi.state.ViewState
import app.feed.insert.PlatePostFragment
import app.rx.throttleFirstClicks
import app.session.SessionManager
import app.ui.base.pager.TitledFragmentPagerAdapter
import app.ui.mvi.fragment.MviFragment
import com.google.android.material.tabs.TabLayout
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.ui.common.ContainerActivity
import com.bumptech.glide.request.RequestOptions
import com.uber.autodispose.AutoDispose

class PlateDetailFragment : MviFragment<ViewState>() {


    companion object {

        const val TAG = "PlateFragment"

        /**
         * The "container_info" key must match the key read in initArgs and written in
         * onSaveInstanceState.
         */
        fun newInstance(bean: ContainerBean): PlateDetailFragment {
            val args = Bundle().apply {
                putParcelable("container_info", bean)
            }
            val fragment = PlateDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutId: Int get() {
        return R.layout.fragment_plate_detail
    }

    private var containerBean: ContainerBean? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("container_info", containerBean)
    }

    override fun initListeners() {
        super.initListeners()
        // Clicks are throttled, and the subscription is tied to lifecycleProvider. When no user is
        // logged in, a click does nothing; otherwise it opens a PublishFragment container with the
        // bean's parentId, which may be null.
        requireView().findViewById<ImageView>(R.id.mIvPublish).throttleFirstClicks().`as`(AutoDispose.autoDisposable(lifecycleProvider))
            .subscribe {
                if (SessionManager.isLoggedIn()) {
                    ContainerActivity.start(
                        activity!!,
                        ContainerBean(
                            "PublishFragment", id = containerBean?.parentId
                        )
                    )
                }
            }
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        // A null bundle means a fresh start, so the bean comes from the arguments set by
        // newInstance; otherwise the saved copy is used.
        if (bundle == null) {
            containerBean = arguments?.getParcelable("container_info")
        } else {
            containerBean = bundle.getParcelable("container_info")
        }
    }


    private val titles = ArrayList<String>()

    private val fragments = ArrayList<Fragment>()

    override fun initViews() {
        super.initViews()
        val bean = containerBean
        when {
            // Covers both a missing bean and a bean without an id; finishing the activity does not
            // stop the code after the when block from running.
            bean?.id == null -> {
                activity!!.finish()
            }
            else -> {
                GlideApp.with(context!!).load(bean.imageUrl).apply(
                    RequestOptions.fitCenterTransform().placeholder(R.drawable.ic_placeholder_banner)
                        .error(R.drawable.ic_placeholder_banner)
                ).into(
                    requireView().findViewById<ImageView>(R.id.mIvBanner)
                )


                // Both lists are cleared first so a repeated initViews does not add duplicate
                // tabs; index 0, 1 and 2 pair each title with the post fragment of type 1, 2 and
                // 3.
                titles.clear()
                titles.add("最热发布")
                titles.add("最新发布")
                titles.add("我的发布")

                fragments.clear()
                fragments.add(PlatePostFragment.newInstance(bean.id, 1))
                fragments.add(PlatePostFragment.newInstance(bean.id, 2))
                fragments.add(PlatePostFragment.newInstance(bean.id, 3))
                setupViewPager()
            }
        }


        // Index 1 selects the second tab, so the screen opens on that list rather than the first.
        val viewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
        viewPager.setCurrentItem(1)
    }


    private fun setupViewPager() {
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = pagerAdapter

        // With three pages and a limit of 3, every page stays alive once created.
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = 3
        requireView().findViewById<TabLayout>(R.id.mTabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.mViewPager))
    }


    /**
     * Built on first access in setupViewPager, so it holds the same list instances that were
     * filled just before.
     */
    private val pagerAdapter by lazy { TitledFragmentPagerAdapter(childFragmentManager, titles, fragments) }


    override fun render(state: ViewState) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
