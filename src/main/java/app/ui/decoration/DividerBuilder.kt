/*
 * Collects dimension and colour resource ids through chainable setters, many of which are aliases
 * of size, color or showLastDivider; build resolves them into a LineDivider. The divider reserves
 * space under an item in getItemOffsets and paints a filled rectangle into that space in onDraw,
 * and both use hasDivider to decide which items get one.
 */
package app.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a divider for a vertical RecyclerView list: a line of the given height (dimen resource) and
 * colour (colour resource) under each item, the last item included only when showLastDivider is set.
 */
class DividerBuilder(private val context: Context?) {

    /**
     * 0 means unset, and build then uses a height of 0, which yields no divider.
     */
    @DimenRes
    private var heightRes: Int = 0

    /**
     * 0 means unset, and the paint colour becomes 0, which is fully transparent.
     */
    @ColorRes
    private var colorRes: Int = 0

    private var showLast: Boolean = false

    private var enabled: Boolean = true

    fun size(@DimenRes res: Int) = apply { heightRes = res }

    fun sizeRes(@DimenRes res: Int) = size(res)

    fun setHeight(@DimenRes res: Int) = size(res)

    fun heightRes(@DimenRes res: Int) = size(res)

    fun dividerHeight(@DimenRes res: Int) = size(res)

    fun color(@ColorRes res: Int) = apply { colorRes = res }

    fun colorRes(@ColorRes res: Int) = color(res)

    fun setColorRes(@ColorRes res: Int) = color(res)

    fun setColorResource(@ColorRes res: Int) = color(res)

    fun dividerColor(@ColorRes res: Int) = color(res)

    fun showLastDivider(show: Boolean) = apply { showLast = show }

    fun setShowLastLine(show: Boolean) = showLastDivider(show)

    fun showLast(show: Boolean) = showLastDivider(show)

    fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

    fun build(): RecyclerView.ItemDecoration {
        // Resources are resolved only here, so setter calls made after build do not affect a
        // decoration already built; a null context gives height 0 and colour 0.
        val height = if (context != null && heightRes != 0) context.resources.getDimensionPixelSize(heightRes) else 0
        val color = if (context != null && colorRes != 0) ContextCompat.getColor(context, colorRes) else 0
        // Disabling passes a height of 0, which hasDivider treats as no divider, so nothing is
        // offset or drawn.
        return LineDivider(if (enabled) height else 0, color, showLast)
    }

    private class LineDivider(
        private val height: Int,
        color: Int,
        private val showLast: Boolean
    ) : RecyclerView.ItemDecoration() {

        private val paint = Paint().apply { this.color = color; style = Paint.Style.FILL }

        private fun hasDivider(view: View, parent: RecyclerView): Boolean {
            if (height <= 0) return false
            val position = parent.getChildAdapterPosition(view)
            // Views with no adapter position, such as ones being removed, get no divider.
            if (position == RecyclerView.NO_POSITION) return false
            val count = parent.adapter?.itemCount ?: 0
            // Example: with 5 items and showLast false, positions 0 to 3 get a divider and
            // position 4 does not.
            return showLast || position < count - 1
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, if (hasDivider(view, parent)) height else 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (!hasDivider(child, parent)) continue
                val top = child.bottom.toFloat()
                // Spans the parent's width minus its horizontal padding, from the child's bottom
                // down by height, which is the space getItemOffsets reserved.
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
            }
        }
    }
}
