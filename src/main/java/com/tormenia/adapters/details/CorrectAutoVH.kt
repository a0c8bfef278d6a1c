/*
 * Binds a two-button yes/no prompt row from a generated view binding. For CorrectAutoData items,
 * each button calls the no-argument callback given at construction, so the owner decides what each
 * answer does.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.databinding.LanmenoDetailsItemAutoCorrectBinding
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

class CorrectAutoVH(
    private val binding: LanmenoDetailsItemAutoCorrectBinding,
    val yesAction: () -> Unit,
    val noAction: () -> Unit
) : BaseViewHolder(binding.root) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        // Items of any other type get no button listeners from this bind.
        if (vehicleData is CorrectAutoData) {
            binding.btnNo.setOnThrottledClickListener { noAction() }
            binding.btnYes.setOnThrottledClickListener { yesAction() }
        }
    }
}
