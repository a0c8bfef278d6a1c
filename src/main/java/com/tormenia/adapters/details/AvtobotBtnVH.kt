/*
 * Shows a button-style row: for an AvtobotButtonData item it sets the title text and sends a click
 * anywhere on the row to the action listener with action id 0 and the item itself.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class AvtobotBtnVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        // Any other VehicleData subtype returns right after the base bind, with no title or click
        // listener set here.
        val resourceData = (vehicleData as? AvtobotButtonData) ?: return

        itemView.findViewById<TextView>(R.id.title).text = resourceData.title

        itemView.setOnThrottledClickListener {
            actionListener.onAction(0, resourceData)
        }
    }
}
