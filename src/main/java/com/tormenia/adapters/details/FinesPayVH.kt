/*
 * Binds a fines-pay row: when the bound item is a FinesPayData, a throttled tap on its pay button
 * hands that item and code 23 to the action listener, and any other item type leaves the view
 * untouched.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import android.view.View
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class FinesPayVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        (vehicleData as? FinesPayData)?.let { data ->
            itemView.findViewById<View>(R.id.finesPayButton).setOnThrottledClickListener {
                actionListener.onAction(23, data)
            }
        }
    }
}
