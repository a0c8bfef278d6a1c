/*
 * Shows a titled row with an HTML-formatted link button for a BankRequestData item. Clicking the
 * button, not the row, forwards the item's own actionId and the item to the action listener, so
 * one view holder can serve different actions.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.text.Html
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class BankRequestVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        val resourceData = (vehicleData as? BankRequestData) ?: return

        val textView = itemView.findViewById<TextView>(R.id.button)

        itemView.findViewById<TextView>(R.id.title).text = resourceData.title
        // Html.fromHtml turns the markup in buttonHtml into styled text, so tags in the data show
        // as formatting rather than as literal text.
        textView.text = Html.fromHtml(resourceData.buttonHtml)
        // The link colour is applied on each bind, so the button looks like a link whatever the
        // layout sets.
        textView.setTextColor(itemView.context.resources.getColor(R.color.link))

        textView.setOnThrottledClickListener {
            actionListener.onAction(resourceData.actionId, resourceData)
        }
    }
}
