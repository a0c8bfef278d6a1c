/*
 * Holds the view holders of the report's rows, each bound through BaseViewHolder.bind with Picasso
 * and the row's VehicleData. Holders that override bind first check the row's class, then fill
 * views looked up by id. Holders without an override keep the base bind, which does nothing. Their
 * extra constructor values (an ActionListener, Picasso, an adapter, the photo viewer) are kept as
 * properties.
 */
package com.tormenia.adapters.details

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.squareup.picasso.Picasso
import services.ReportSource

// Holders of rows that no section fills yet show their layout as it is.

class AvtobotBuyVH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView)

class BaseLanmenoBuyVH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView)

class Btn2VH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView)

class BtnVH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView)

class BuyProVH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView)

class CheckVH(itemView: View) : BaseViewHolder(itemView)

class ColoredTestVH(itemView: View) : BaseViewHolder(itemView)

class CombinedVH(itemView: View, val adapter: ListDelegationAdapter<List<VehicleData>>) : BaseViewHolder(itemView)

class DtpDamagePointVH(itemView: View) : BaseViewHolder(itemView)

class DtpLegendVH(itemView: View) : BaseViewHolder(itemView)

class EmptyVH(itemView: View) : BaseViewHolder(itemView)

class FinePhotoVH(itemView: View) : BaseViewHolder(itemView)

class CynoRiaVH(itemView: View, val picasso: Picasso, val actionListener: ActionListener) : BaseViewHolder(itemView)

class GraphVH(itemView: View) : BaseViewHolder(itemView)

class HeaderVH(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        // Title rows of three classes share this holder; any other row gets an empty title.
        itemView.findViewById<TextView>(R.id.title).text = when (vehicleData) {
            is SectionTitleItem -> vehicleData.title
            is RecordTitleItem -> vehicleData.title
            is SubHeaderItem -> vehicleData.title
            else -> ""
        }
    }
}

class IconVH(itemView: View) : BaseViewHolder(itemView)

class IconnedStatusVH(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        // Only the package's HeaderItem (view type 12) is drawn; any other row returns and leaves
        // the view as last bound.
        val item = vehicleData as? HeaderItem ?: return
        itemView.findViewById<TextView>(R.id.title).apply {
            text = item.title
            // A null textColor falls back to color: with textColor null and color red, the title
            // is red.
            setTextColor(item.textColor ?: item.color)
        }
    }
}

class ImageVH(itemView: View) : BaseViewHolder(itemView)

class KeyIconVH(itemView: View) : BaseViewHolder(itemView)

class KeyValueVH(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        // A row that is not a FieldItem returns early, keeping the key and value shown by the
        // holder's last bind.
        val item = vehicleData as? FieldItem ?: return
        itemView.findViewById<TextView>(R.id.key).text = item.title
        itemView.findViewById<TextView>(R.id.value).apply {
            // a value may hold a link
            movementMethod = LinkMovementMethod.getInstance()
            text = item.description
        }
    }
}

class LoadingVH(itemView: View) : BaseViewHolder(itemView)

class OwnerHistorySummaryVH(itemView: View) : BaseViewHolder(itemView)

class OwnerHistoryVH(itemView: View) : BaseViewHolder(itemView)

class OwnerRuVH(itemView: View) : BaseViewHolder(itemView)

/** A row of the car's photos; a tap opens the photo (the viewer). */
class PhotosVH(val viewer: ReportSource, itemView: View) : BaseViewHolder(itemView) {
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        // Without PhotosData nothing is changed, so the strip keeps its previous photos.
        val photos = (vehicleData as? PhotosData)?.photos ?: return
        itemView.findViewById<RecyclerView>(R.id.photos).apply {
            // Each bind sets a fresh horizontal layout manager and adapter over the row's photos.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = PhotosAdapter(context, photos, picasso, null, false, viewer, R.layout.lanmeno_details_item_photo)
        }
    }
}

class SimpleTextVH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView) {
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        // A row that is not a TextDataItem sets null, which leaves the text empty.
        itemView.findViewById<TextView>(R.id.text).text = (vehicleData as? TextDataItem)?.text
    }
}

class SpaceVH(itemView: View) : BaseViewHolder(itemView) {
    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        // Height comes from SpacerItem.size; DividerData shares view type 9 but is no SpacerItem,
        // so it gets height 0.
        itemView.layoutParams.height = (vehicleData as? SpacerItem)?.size ?: 0
    }
}
