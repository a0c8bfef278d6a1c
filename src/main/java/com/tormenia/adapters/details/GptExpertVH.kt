/*
 * Wires the generated view binding's action button so that a throttled tap forwards whatever item
 * was bound to the action listener with code 0.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import com.tormenia.adapters.details.databinding.LanmenoDetailsGptExpertButtonBinding
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class GptExpertVH(
    private val binding: LanmenoDetailsGptExpertButtonBinding,
    private val actionListener: ActionListener
) : BaseViewHolder(binding.root) {

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        // There is no type check, so every VehicleData reaching this holder is accepted, and each
        // rebind replaces the listener so a recycled view reports its current item.
        binding.action.setOnThrottledClickListener {
            actionListener.onAction(0, vehicleData)
        }
    }
}
