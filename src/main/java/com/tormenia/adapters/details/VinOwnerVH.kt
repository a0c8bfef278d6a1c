package com.tormenia.adapters.details

import T8.f_2
import android.view.View
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class VinOwnerVH(
    itemView: View,
    val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: f_2, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        // Forwards the bound item unchanged, whatever its type, on each click.
        itemView.findViewById<View>(R.id.btn_vinowner).setOnThrottledClickListener {
            actionListener.onAction(0, vehicleData)
        }
    }
}
