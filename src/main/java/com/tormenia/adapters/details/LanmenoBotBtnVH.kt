/*
 * Shows an AvtobotButtonData as an underlined title in the clickable-text colour and makes the
 * whole row report the item to the listener with code 0 on a throttled tap; other item types get
 * only the base binding.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.ext.underline

class LanmenoBotBtnVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {
    /**
     * This is a getter, so it reads the item view's context on every access instead of storing it.
     */
    private val context get() = itemView.context

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        (vehicleData as? AvtobotButtonData)?.apply {
            itemView.findViewById<TextView>(R.id.title).text = title.underline()
            itemView.findViewById<TextView>(R.id.title).setTextColor(context.resources.getColor(R.color.clickableText))
            itemView.setOnThrottledClickListener {
                // Inside apply, this refers to the cast AvtobotButtonData, so the listener
                // receives the typed item.
                actionListener.onAction(0, this)
            }
        }
    }
}
