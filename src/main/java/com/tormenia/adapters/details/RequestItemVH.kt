/*
 * For a RequestItemData, sets the title and renders the item's html as the description in the
 * clickable-text colour. Only a tap on the description, not on the whole row, forwards the item,
 * and the listener receives the item's own actionId as the code.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import android.text.Html
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class RequestItemVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        (vehicleData as? RequestItemData)?.let { data ->
            val description = itemView.findViewById<TextView>(R.id.description)
            itemView.findViewById<TextView>(R.id.title).text = data.title
            // Html.fromHtml turns markup into styled spans, so tags in data.html show as
            // formatting rather than as raw text.
            description.text = Html.fromHtml(data.html)
            description.setTextColor(itemView.context.resources.getColor(R.color.clickableText))
            description.setOnThrottledClickListener {
                actionListener.onAction(data.actionId, data)
            }
        }
    }
}
