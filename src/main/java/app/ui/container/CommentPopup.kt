/*
 * A bottom popup for typing a comment. The constructor inflates the content view, the confirm
 * button passes the input's text to callback, and show and dismiss use one vertical slide run in
 * opposite directions.
 */
package app.ui.container

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import app.common.callback.StringCallback
import com.flyco.roundview.RoundTextView
import com.altetia.bj.etown.R
import razerdp.basepopup.BasePopupWindow

/**
 * Shown and hidden animations mirror each other: onCreateDismissAnimation passes 0f to 1f, onCreateShowAnimation passes 1f to 0f, both 300.
 */
class CommentPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Assigned when init builds the content view during construction, so it is set before any
     * confirm click.
     */
    var commentInput: EditText? = null

    /**
     * While null, confirm clicks do nothing.
     */
    var callback: StringCallback? = null

    init {
        setContentView(onCreateContentView())
    }

    /**
     * The Y values are fractions of the parent's height: 1f is one full parent height below the
     * resting spot, and 0f is the resting spot. X does not move. The decelerate interpolator slows
     * the slide as it ends.
     */
    private fun getTranslateVerticalAnimation(fromY: Float, toY: Float, duration: Int): Animation {
        val animation = android.view.animation.TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY
        )
        animation.duration = duration.toLong()
        animation.interpolator = android.view.animation.DecelerateInterpolator()
        return animation
    }

    fun onCreateContentView(): View {
        val root = createPopupById(R.layout.dialog_comment_popup_window)
        root.findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            callback?.onResult(commentInput?.text.toString())
        }
        commentInput = root.findViewById(R.id.et_discuss)
        return root
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 300)
    }


    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 300)
    }
}
