/*
 * Forwards a click on the textView child to the ActionListener with action id 0.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.view.View
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class UpdateSubscriptionVH(
    itemView: View,
    val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        // There is no type check, so whatever item was bound is passed on unchanged.
        itemView.findViewById<View>(R.id.textView).setOnThrottledClickListener {
            actionListener.onAction(0, vehicleData)
        }
    }
}
