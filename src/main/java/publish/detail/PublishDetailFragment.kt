/*
 * A screen fragment that inflates the publish-detail layout and wires a single back control, where
 * a throttled click on mTvBack finishes the host activity. It ignores every state passed to
 * render.
 */
package publish.detail

import app.mvi.state.ViewState
import app.ui.mvi.fragment.MviFragment
import app.rx.throttleFirstClicks
import com.uber.autodispose.AutoDispose.autoDisposable
import com.altetia.bj.etown.R
import kotlinx.android.synthetic.main.fragment_publish_detail.*

class PublishDetailFragment : MviFragment<ViewState>() {

    override val layoutId: Int
        get() = R.layout.fragment_publish_detail

    override fun initListeners() {
        super.initListeners()
        // AutoDispose binds the subscription to scopeProvider, so it is disposed when that scope
        // ends; activity!! throws if the fragment is detached when a click arrives.
        mTvBack
            .throttleFirstClicks()
            .`as`(autoDisposable(scopeProvider))
            .subscribe { activity!!.finish() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun render(state: ViewState) {
    }

    companion object {

        const val TAG = "PublishDetailFragment"

        fun newInstance(): PublishDetailFragment {
            return PublishDetailFragment()
        }
    }
}
