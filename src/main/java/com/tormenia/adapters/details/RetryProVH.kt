package com.tormenia.adapters.details

import media.ImageLoader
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
            itemView.findViewById<TextView>(ViewIds.title).setText(StringRes.retryProTitle)
            val description = itemView.findViewById<TextView>(ViewIds.retryDescription)
            description.text = Html.fromHtml(itemView.resources.getString(StringRes.retryProDescription))
            // The listener is attached to the description, so a hidden item also has no visible
            // click target.
            description.visibility = if (!data.isHidden) View.VISIBLE else View.GONE
            description.setOnThrottledClickListener {
                // The action code is taken from the item's actionId.
                actionListener.onAction(data.actionId, vehicleData)
            }
        }
    }
}
