/*
 * Binds a SimpleButtonData row: the icon, label and enabled state come from the item, and a click
 * hands that same item to the ActionListener with action id 0.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class SimpleBtnVH(
    itemView: View,
    val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    /**
     * Unlike its siblings, this holder does not call super.bind, and any other item type leaves
     * the row untouched.
     */
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        (vehicleData as? SimpleButtonData)?.let { item ->
            itemView.isEnabled = item.enabled
            itemView.findViewById<ImageView>(R.id.image).setImageResource(item.image)
            itemView.findViewById<TextView>(R.id.text).text = item.text
            itemView.setOnThrottledClickListener {
                actionListener.onAction(0, item)
            }
        }
    }
}
