/*
 * For a ScrollToTopItem, shows its title and makes the whole row send the bound item to the
 * listener with code 0 on a throttled tap; other item types get only the base binding.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class ProPlaceholderVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        (vehicleData as? ScrollToTopItem)?.let {
            itemView.findViewById<TextView>(R.id.placeholderTitle).text = it.title
            itemView.setOnThrottledClickListener {
                // vehicleData and it are the same object; it is passed here without the cast.
                actionListener.onAction(0, vehicleData)
            }
        }
    }
}
