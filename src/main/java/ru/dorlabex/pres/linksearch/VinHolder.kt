/*
 * Shows one VIN candidate in a list row and calls action with that item on throttled clicks. The
 * listener is set again on every bind, so a recycled row reports its current item.
 */
package ru.dorlabex.pres.linksearch

import androidx.recyclerview.widget.RecyclerView
import com.tormenia.pres.linksearch.databinding.ItemVinProbabilityBinding
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

internal class VinHolder(
    private val binding: ItemVinProbabilityBinding,
    val action: (vin: VinItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: VinItem) {
        binding.vinText.text = item.vin
        binding.root.setOnThrottledClickListener {
            action(item)
        }
    }
}
