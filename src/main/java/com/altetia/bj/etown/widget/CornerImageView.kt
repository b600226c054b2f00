/*
 * Rounds an image view's corners by installing an outline provider that builds a rounded rectangle
 * from the view's current size and the stored radius. Outline clipping is on only for a positive
 * radius.
 */
package com.altetia.bj.etown.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView with rounded corners (the banner pages' image).
 */
class CornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Read by the outline provider each time the outline is computed, so it must hold the latest
     * radius; only setRoundCorner changes it.
     */
    var roundCorner: Int = 0
        private set

    /** Corner radius in pixels. */
    fun setRoundCorner(radius: Int) {
        roundCorner = radius
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, roundCorner.toFloat())
            }
        }
        // A radius of 0 or below turns clipping off, so the image draws with square corners.
        clipToOutline = radius > 0
        invalidate()
    }
}
