/*
 * Makes a whole row clickable for an ExpertReportData item, sending action id 0 and the item to
 * the action listener; other item types get no listener from this bind.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.view.View
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class ExpertReportVG(
    itemView: View,
    val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        val resourceData = (vehicleData as? ExpertReportData) ?: return

        itemView.setOnThrottledClickListener {
            actionListener.onAction(0, resourceData)
        }
    }
}
