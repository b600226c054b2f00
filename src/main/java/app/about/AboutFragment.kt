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
    /**
     * The layout must contain a TextView with id versionCode, or setting its text in initViews
     * throws.
     */
    override fun getLayoutId(): Int =R.layout.fragment_about

    override fun initViews() {
        super.initViews()
        requireView().findViewById<TextView>(R.id.versionCode).text = i.r.a.i.a.o(context)
    }

    override fun render(state: AboutViewState) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
