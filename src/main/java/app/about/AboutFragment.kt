/*
 * Shows the about screen with no state-driven content; its only work is putting the installed
 * version name into a text view.
 */
package app.about

import android.widget.TextView
import app.ui.mvi.fragment.MviFragment
import com.altetia.bj.etown.R

/**
 * 关于我们
 */
class AboutFragment : MviFragment<AboutViewState>() {

    companion object {
        const val TAG: String = "AboutFragment"
        fun newInstance() = AboutFragment()
    }
    override val layoutId: Int =R.layout.fragment_about

    override fun initViews() {
        super.initViews()
        // Flags 0 fetch only the basic package info, which already includes versionName.
        requireView().findViewById<TextView>(R.id.versionCode).text = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
    }

    override fun render(state: AboutViewState) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
