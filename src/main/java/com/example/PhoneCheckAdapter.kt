/*
 * Lays out a phone check's mixed rows, choosing each row's view by the class of the object added.
 * HeaderItem maps to type 1, WarningItem to type 2 and every other object to type 0. Type 2
 * inflates the warning layout and is bound from its WarningInfo. Types 0 and 1 share a padded
 * TextView, bold for headers, whose text is built from the item's fields.
 */
package com.example

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.aaaMVP.view.lists.holders.WarningInfoViewHolder

class HeaderItem(val title: String)

class PhoneStatistics(val phone: String, val count: String, val names: String)

class StatisticsItem(val statistics: PhoneStatistics)

class WarningInfo(val title: String, val description: String, val actionText: String, val actionClickListener: View.OnClickListener?)

class WarningItem(val info: WarningInfo)

class CarInfo(val name: String, val price: String, val details: String?, val mileage: String)

class CarItem(val car: CarInfo)

/** The phone check's rows in the order added: headers, the statistics, the "phone protected" warning (its own row with a link), the adverts. */
class PhoneCheckAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds any object; a class not matched in the bindings below shows as an empty text row.
     */
    private val items = ArrayList<Any>()

    fun addItem(item: Any) {
        items.add(item)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is HeaderItem -> 1
        is WarningItem -> 2
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 2) WarningInfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_warning_info, parent, false))
        else object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            // Padding is in pixels, so it does not scale with screen density.
            setPadding(32, 16, 32, 16)
            if (viewType == 1) setTypeface(typeface, Typeface.BOLD)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because only a WarningItem yields type 2, the one type that creates this
        // holder.
        if (holder is WarningInfoViewHolder) return holder.bind((items[position] as WarningItem).info)
        val view = holder.itemView as TextView
        view.setOnClickListener(null)
        // Null car details are dropped, so a car with a name, a price, no details and a mileage
        // gives three lines.
        view.text = when (val item = items[position]) {
            is HeaderItem -> item.title
            is StatisticsItem -> with(item.statistics) { "$phone\n$count\n$names" }
            is CarItem -> with(item.car) { listOfNotNull(name, price, details, mileage).joinToString("\n") }
            else -> ""
        }
    }
}
