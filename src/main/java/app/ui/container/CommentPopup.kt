package app.ui.container

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import app.common.callback.StringCallback
import com.flyco.roundview.RoundTextView
import com.altetia.bj.etown.R
import u.a.f_2

/**
 * Shown and hidden animations mirror each other: t0 passes 0f to 1f, v0 passes 1f to 0f, both 300.
 */
class CommentPopup(context: Context) : f_2(context) {

    var commentInput: EditText? = null

    var callback: StringCallback? = null

    override fun b(): View {
        val root = y(R.layout.dialog_comment_popup_window)
        // The text is read when clicked, not when built, so commentInput is set by then.
        root.findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener {
            callback?.onResult(commentInput?.text.toString())
        }
        commentInput = root.findViewById(R.id.et_discuss)
        return root
    }

    override fun t0(): Animation {
        return e0(0f, 1f, 300)
    }


    override fun v0(): Animation {
        return e0(1f, 0f, 300)
    }
}
