package com.tormenia.adapters.details

import android.view.View
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.squareup.picasso.Picasso
import services.ReportSource

// Holders of the rows that the report's sections do not fill yet: they show their layout as it is.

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

class HeaderVH(itemView: View) : BaseViewHolder(itemView)

class IconVH(itemView: View) : BaseViewHolder(itemView)

class IconnedStatusVH(itemView: View) : BaseViewHolder(itemView)

class ImageVH(itemView: View) : BaseViewHolder(itemView)

class KeyIconVH(itemView: View) : BaseViewHolder(itemView)

class KeyValueVH(itemView: View) : BaseViewHolder(itemView)

class LoadingVH(itemView: View) : BaseViewHolder(itemView)

class OwnerHistorySummaryVH(itemView: View) : BaseViewHolder(itemView)

class OwnerHistoryVH(itemView: View) : BaseViewHolder(itemView)

class OwnerRuVH(itemView: View) : BaseViewHolder(itemView)

class PhotosVH(val viewer: ReportSource, itemView: View) : BaseViewHolder(itemView)

class SimpleTextVH(itemView: View, val actionListener: ActionListener) : BaseViewHolder(itemView)

class SpaceVH(itemView: View) : BaseViewHolder(itemView)
