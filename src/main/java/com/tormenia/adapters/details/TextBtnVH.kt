/*
 * Shows a ZalvevoAction's HTML text in the accent colour and reports a click on it to the
 * ActionListener with action id 0 and the action itself.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.text.Html
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class TextBtnVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        val action = vehicleData as? ZalvevoAction ?: return
        // This uses the same RetryVIewDescription id that RetryVH looks up.
        val tv = (itemView.findViewById(R.id.RetryVIewDescription)) as TextView
        tv.text = Html.fromHtml(action.text)
        tv.setTextColor(itemView.context.resources.getColor(R.color.textAccentColor))
        tv.setOnThrottledClickListener {
            actionListener.onAction(0, action)
        }
    }
}
