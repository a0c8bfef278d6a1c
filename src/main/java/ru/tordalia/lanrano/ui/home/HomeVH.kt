/*
 * Binds one home menu entry to its row view. It applies the optional title appearance before
 * setting the text, shows or hides the badge, sets the icon, and emits the item's action on the
 * shared events subject when the row is tapped.
 */
package ru.tordalia.lanrano.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.tordalia.lanrano.R
import androidx.core.widget.TextViewCompat

class HomeVH(itemView: View) : BaseViewHolder(itemView) {

    override fun bind(events: PublishSubject<HomeAction>, item: HomeItem) {
        // The cast throws if this holder is given any HomeItem other than HomeMenuItem.
        item as HomeMenuItem
        // -1 means the title keeps its default appearance
        if (item.textAppearance != -1) {
            TextViewCompat.setTextAppearance(itemView.findViewById<TextView>(R.id.title), item.textAppearance)
        }
        itemView.findViewById<TextView>(R.id.title).text = itemView.context.resources.getString(item.titleRes)

        val badgeView = itemView.findViewById<View>(R.id.treatmentBadge)
        badgeView.visibility = if (item.showBadge) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.iconRes)
        itemView.setOnThrottledClickListener {
            events.onNext(item.action)
        }
    }
}
