/*
 * A fragment that inflates the fragment_innovate_publish layout and renders nothing for any state.
 * Callers create it through newInstance and can refer to it by TAG.
 */
package innovate.intro

import app.mvi.state.ViewState
import app.ui.mvi.fragment.MviFragment
import com.altetia.bj.etown.R

class InnovateIntroFragment : MviFragment<ViewState>() {
    override val layoutId: Int
        get() = R.layout.fragment_innovate_publish

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun render(state: ViewState) {
    }

    companion object {

        const val TAG = "InnovateIntroFragment"

        fun newInstance(): InnovateIntroFragment {
            return InnovateIntroFragment()
        }
    }
}
