/*
 * Classifies each vertical scroll change as top, bottom or middle, updates the onTop and onBottom
 * flags to match, and tells the optional listener before passing the change to NestedScrollView.
 */
package ru.tordalia.lanrano.aaaMVP.view

import android.content.Context
import androidx.core.widget.NestedScrollView
import android.util.AttributeSet
import com.example.ScrollCheckListener

class ScrollCheckSckrollView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : NestedScrollView(context, attrs, defStyleAttr) {

    var onScrollCheckListener: ScrollCheckListener? = null
    /**
     * Both flags describe only the last scroll change, and at the top onBottom is false even when
     * the content fits on the screen.
     */
    var onTop = true
    var onBottom = false

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (t <= 0) {
            onTop = true
            onBottom = false

            onScrollCheckListener?.onScrollTop()

            super.onScrollChanged(l, t, oldl, oldt)
            return
        }

        onTop = false
        onBottom = false

        val view = getChildAt(childCount - 1)
        // This is the remaining distance to the end of the last child. With a child bottom of
        // 2000, no padding, a height of 800 and scrollY 1200, diff is 0, so the view is at the
        // bottom.
        val diff = view.bottom + this.paddingBottom - (this.height + this.scrollY)

        if (diff <= 0) {
            onBottom = true
            onScrollCheckListener?.onScrollBottom()
            super.onScrollChanged(l, t, oldl, oldt)
            return
        }


        onScrollCheckListener?.onScrollMiddle()

        super.onScrollChanged(l, t, oldl, oldt)
    }
}
