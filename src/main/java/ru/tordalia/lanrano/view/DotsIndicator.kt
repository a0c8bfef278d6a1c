/*
 * Draws one round dot per item as child views and recolors them on each selection: the selected
 * index is blue and the rest are light gray. A rebuild reapplies the remembered index, so the
 * count and the selection can be set in either order.
 */
package ru.tordalia.lanrano.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** Page dots of the tutorial pager; the selected page's dot is filled. */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Starts at the first dot.
     */
    private var selected = 0

    fun setNumberOfItems(count: Int) {
        removeAllViews()
        // 8dp in pixels, e.g. 16 at density 2; half of it on each side leaves one dot's width
        // between neighbours.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
        setSelectedItem(selected, false)
    }

    fun setSelectedItem(position: Int, animate: Boolean) {
        selected = position
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // A position outside 0 until childCount leaves every dot gray.
                setColor(if (i == position) Color.parseColor("#085895") else Color.LTGRAY)
            }
        }
    }

    fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
