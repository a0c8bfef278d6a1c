/*
 * Turns each VehicleData item into a view chosen by its viewType, either inside a RecyclerView
 * through the AdapterDelegates library or by hand into any ViewGroup. DetailDelegate keeps the
 * Picasso instance and the single view type it serves. Its two subclasses only decide how a holder
 * is made: from a layout resource id plus a wrapping function, or from a function given the
 * inflater and parent. Both paths end in BaseViewHolder.bind with the same Picasso.
 */
package com.tormenia.adapters.details.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.BaseViewHolder
import com.tormenia.adapters.details.VehicleData

/** Draws the rows of one view type: in the details list, or added straight to a section's layout. */
abstract class DetailDelegate(private val picasso: Picasso, private val viewType: Int) : AdapterDelegate<List<VehicleData>>() {

    abstract fun createHolder(parent: ViewGroup): BaseViewHolder

    fun itemType(): Int = viewType

    /**
     * Claims a position only when that item's viewType equals the type given to this delegate.
     */
    override fun isForViewType(items: List<VehicleData>, position: Int): Boolean = items[position].viewType == viewType

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = createHolder(parent)

    override fun onBindViewHolder(items: List<VehicleData>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as BaseViewHolder).bind(picasso, items[position])
    }

    /**
     * Makes a new holder on every call and appends its view to parent, outside any RecyclerView,
     * so nothing is recycled and two calls add two views.
     */
    fun bindView(parent: ViewGroup, data: VehicleData) {
        val holder = createHolder(parent)
        holder.bind(picasso, data)
        parent.addView(holder.itemView)
    }
}

class ViewDelegate(
    private val layoutInflater: LayoutInflater,
    picasso: Picasso,
    viewType: Int,
    private val res: Int,
    private val inflateFunc: (View) -> BaseViewHolder
) : DetailDelegate(picasso, viewType) {
    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters; the view is
     * added later by RecyclerView or by bindView.
     */
    override fun createHolder(parent: ViewGroup): BaseViewHolder = inflateFunc(layoutInflater.inflate(res, parent, false))
}

class InflatingViewDelegate(
    private val layoutInflater: LayoutInflater,
    picasso: Picasso,
    viewType: Int,
    private val inflateFunc: (LayoutInflater, ViewGroup) -> BaseViewHolder
) : DetailDelegate(picasso, viewType) {
    override fun createHolder(parent: ViewGroup): BaseViewHolder = inflateFunc(layoutInflater, parent)
}
