package ru.dorlabex.pres.linksearch

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tormenia.pres.linksearch.databinding.ItemVinProbabilityBinding

/** A VIN of the advert and its probability. */
internal data class VinItem(val vin: String, val probability: Double)

/** The VIN choice's rows; a tap hands the row's VIN to action. */
internal class VinAdapter(context: Context, private val items: List<VinItem>, private val action: (VinItem) -> Unit) :
    RecyclerView.Adapter<VinHolder>() {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VinHolder(ItemVinProbabilityBinding.inflate(inflater, parent, false), action)

    override fun onBindViewHolder(holder: VinHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
