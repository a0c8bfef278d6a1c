/*
 * For a ServiceItem, sets a fixed retry title and an HTML description taken from string resources.
 * The description is shown or hidden from the item's isHidden flag, and a throttled tap on it
 * forwards the item with its actionId.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import android.text.Html
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class RetryProVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        (vehicleData as? ServiceItem)?.let { data ->
            itemView.findViewById<TextView>(R.id.title).setText(R.string.retryProTitle)
            val description = itemView.findViewById<TextView>(R.id.retryDescription)
            description.text = Html.fromHtml(itemView.resources.getString(R.string.retryProDescription))
            // Visibility is set both ways on every bind so a recycled view never keeps the
            // previous item's state; GONE removes the description from the layout, and a GONE view
            // receives no taps.
            description.visibility = if (!data.isHidden) View.VISIBLE else View.GONE
            description.setOnThrottledClickListener {
                actionListener.onAction(data.actionId, vehicleData)
            }
        }
    }
}
