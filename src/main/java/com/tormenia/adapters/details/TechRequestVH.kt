/*
 * Shows a diagnostic banner for a DiagnosticBannerItem as HTML text and forwards a click on that
 * text to the ActionListener with action id 0.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.text.Html
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class TechRequestVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        val action = vehicleData as? DiagnosticBannerItem ?: return
        val tv = itemView.findViewById(R.id.btn_tech_request) as TextView
        // The text is read from a string resource rather than from the item, so every banner shows
        // the same text.
        tv.text = Html.fromHtml(itemView.resources.getString(R.string.car_diagnostic_banner_text))
        tv.setOnThrottledClickListener {
            actionListener.onAction(0, action)
        }
    }
}
