/*
 * Supplies the adapter delegates for a vehicle details list, one factory function per kind of row.
 * Each factory fixes an integer view type and chooses how the row's view is made. Most go through
 * createDelegate, which takes a layout resource and a lambda that turns the inflated View into a
 * BaseViewHolder. Two go through createInflatingDelegate, whose lambda receives the inflater and
 * parent and inflates a generated binding itself. Every factory takes the same LayoutInflater and
 * Picasso instance. Holders that react to taps also get the caller's ActionListener or plain
 * callbacks.
 */
package com.tormenia.adapters.details.delegates

import com.squareup.picasso.Picasso as ImageLoader
import services.ReportSource

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tormenia.adapters.details.ActionListener
import com.tormenia.adapters.details.AvtobotBtnVH
import com.tormenia.adapters.details.AvtobotBuyVH
import com.tormenia.adapters.details.BankRequestVH
import com.tormenia.adapters.details.BaseLanmenoBuyVH
import com.tormenia.adapters.details.BaseViewHolder
import com.tormenia.adapters.details.Btn2VH
import com.tormenia.adapters.details.BtnVH
import com.tormenia.adapters.details.BuyProVH
import com.tormenia.adapters.details.CheckVH
import com.tormenia.adapters.details.ColoredTestVH
import com.tormenia.adapters.details.CombinedVH
import com.tormenia.adapters.details.CorrectAutoVH
import com.tormenia.adapters.details.DtpDamagePointVH
import com.tormenia.adapters.details.DtpLegendVH
import com.tormenia.adapters.details.EmptyVH
import com.tormenia.adapters.details.ExpertReportVG
import com.tormenia.adapters.details.FinePhotoVH
import com.tormenia.adapters.details.FinesPayVH
import com.tormenia.adapters.details.LanmenoBotBtnVH
import com.tormenia.adapters.details.LanmenoWarningVH
import com.tormenia.adapters.details.CynoRiaVH
import com.tormenia.adapters.details.GptExpertVH
import com.tormenia.adapters.details.GraphVH
import com.tormenia.adapters.details.HeaderVH
import com.tormenia.adapters.details.IconVH
import com.tormenia.adapters.details.IconnedStatusVH
import com.tormenia.adapters.details.ImageVH
import com.tormenia.adapters.details.KeyIconVH
import com.tormenia.adapters.details.KeyValueVH
import com.tormenia.adapters.details.LoadingVH
import com.tormenia.adapters.details.OwnerHistorySummaryVH
import com.tormenia.adapters.details.OwnerHistoryVH
import com.tormenia.adapters.details.OwnerRuVH
import com.tormenia.adapters.details.PhotosVH
import com.tormenia.adapters.details.ProPlaceholderVH
import com.tormenia.adapters.details.R
import com.tormenia.adapters.details.RequestItemVH
import com.tormenia.adapters.details.RetryProVH
import com.tormenia.adapters.details.RetryVH
import com.tormenia.adapters.details.SimpleBtnVH
import com.tormenia.adapters.details.SimpleTextVH
import com.tormenia.adapters.details.SpaceVH
import com.tormenia.adapters.details.TechRequestVH
import com.tormenia.adapters.details.TextBtnVH
import com.tormenia.adapters.details.UpdateSubscriptionVH
import com.tormenia.adapters.details.VehicleData
import com.tormenia.adapters.details.VinOwnerVH
import com.tormenia.adapters.details.databinding.LanmenoDetailsGptExpertButtonBinding
import com.tormenia.adapters.details.databinding.LanmenoDetailsItemAutoCorrectBinding

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * View type 1. HeaderVH is built from the view alone, so this row gets no listener and cannot send
 * taps back.
 */
internal fun headerAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 1, R.layout.lanmeno_details_item_header){ HeaderVH(it) }
/**
 * View type 41. The ActionListener is handed to ProPlaceholderVH, so taps on the placeholder reach
 * the caller.
 */
internal fun proPlaceholderAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 41, R.layout.lanmeno_details_item_pro_placeholder){ ProPlaceholderVH(it, actionListener) }
/**
 * View type 25. This reuses the HeaderVH class over a different layout.
 */
internal fun headerProAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 25, R.layout.lanmeno_details_item_header_pro){ HeaderVH(it) }
/**
 * View type 18. This is the third factory that wraps a layout in HeaderVH; the others are
 * headerAdapterDelegate, headerProAdapterDelegate and subscriptionInfoAdapterDelegate. A change to
 * how HeaderVH reads its view must still work for all four layouts.
 */
internal fun smallTextAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 18, R.layout.lanmeno_details_item_small_text){ HeaderVH(it) }
/**
 * View type 26. This layout is also bound by HeaderVH.
 */
internal fun subscriptionInfoAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 26, R.layout.lanmeno_details_item_subscription_info){ HeaderVH(it) }
/**
 * The view type is 20 for every flag combination; only the layout and the holder class change. The
 * layout choice and the holder choice test the flags in the same order, isAvtobot before
 * isLanmeno. This keeps each holder paired with the layout it expects.
 */
internal fun btnAdapterDelegate(
    layoutInflater: LayoutInflater,
    picasso: ImageLoader,
    actionListener: ActionListener,
    isAvtobot: Boolean,
    isLanmeno: Boolean,
) = createDelegate(layoutInflater, picasso,
    20,
    if (isAvtobot) R.layout.lanmeno_details_item_avtobot_btn
    else if (isLanmeno) R.layout.lanmeno_details_item_lanmeno_btn
    else R.layout.lanmeno_details_item_btn
){
    // Worked case: with isAvtobot=true and isLanmeno=true, the delegate inflates the avtobot_btn
    // layout and builds AvtobotBtnVH. With both flags false, it inflates item_btn and builds
    // BtnVH.
    when{
        isAvtobot -> AvtobotBtnVH(it, actionListener)
        // This branch is reached only when isAvtobot is false, which matches the middle branch of
        // the layout choice.
        isLanmeno -> LanmenoBotBtnVH(it, actionListener)
        else -> BtnVH(it, actionListener)
    }
}
/**
 * View type 13. Taps on the buy-pro row reach the caller through actionListener.
 */
internal fun buyProAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 13, R.layout.lanmeno_details_item_buy_pro){ BuyProVH(it, actionListener) }
/**
 * View type 17. This is kept apart from retryAdapterDelegate, which uses view type 10 and its own
 * layout.
 */
internal fun retryProAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 17, R.layout.lanmeno_details_item_retry_pro){ RetryProVH(it, actionListener) }
/**
 * View type 2. SimpleTextVH gets the listener, unlike the header-style text rows.
 */
internal fun simpleTextAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 2, R.layout.lanmeno_details_item_simple_text){ SimpleTextVH(it, actionListener) }
/**
 * View type 6. OwnerHistoryVH is built from the view alone.
 */
internal fun ownerHistoryAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 6, R.layout.lanmeno_details_item_owner_history){ OwnerHistoryVH(it) }
/**
 * View type 11. It inflates the same iconned_status layout as iconnedStatusAdapterDelegate, but
 * binds it with OwnerHistorySummaryVH instead of IconnedStatusVH.
 */
internal fun ownerHistorySummaryAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 11, R.layout.lanmeno_details_item_iconned_status){ OwnerHistorySummaryVH(it) }
internal fun retryAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 10, R.layout.lanmeno_details_item_retry){ RetryVH(it, actionListener) }
/**
 * View type 9. SpaceVH gets only the view.
 */
internal fun spaceAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 9, R.layout.lanmeno_details_item_space){ SpaceVH(it) }
/**
 * View type 14. LoadingVH gets only the view and no listener.
 */
internal fun loadingAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 14, R.layout.lanmeno_details_item_loading){ LoadingVH(it) }
/**
 * View type 8. The dtp_damage_point layout is also reused by finePhotoAdapterDelegate.
 */
internal fun dtpDamagePointAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 8, R.layout.lanmeno_details_item_dtp_damage_point){ DtpDamagePointVH(it) }
internal fun dtpLegendAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 24, R.layout.lanmeno_details_item_dtp_legend){ DtpLegendVH(it) }
/**
 * View type 12. The same IconnedStatusVH class also serves iconnedStatusFinesBuyDelegate with
 * another layout.
 */
internal fun iconnedStatusAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 12, R.layout.lanmeno_details_item_iconned_status){ IconnedStatusVH(it) }
/**
 * View type 15. The request_item layout is shared with bankRequestAdapterDelegate, which uses a
 * different holder.
 */
internal fun requestItemAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 15, R.layout.lanmeno_details_item_request_item){ RequestItemVH(it, actionListener) }
internal fun techRequestAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 16, R.layout.lanmeno_details_item_tech_request){ TechRequestVH(it, actionListener) }
/**
 * View type 19. The holder class here is ExpertReportVG and receives the listener.
 */
internal fun expertReportAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 19, R.layout.lanmeno_details_item_expert_report){ ExpertReportVG(it, actionListener) }
/**
 * View type 21. It inflates the dtp_damage_point layout but binds it with FinePhotoVH.
 */
internal fun finePhotoAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 21, R.layout.lanmeno_details_item_dtp_damage_point){ FinePhotoVH(it) }
internal fun coloredTestAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 22, R.layout.lanmeno_details_item_colored_test){ ColoredTestVH(it) }
/**
 * This factory has no internal modifier, so it is visible outside the module. It uses view type 35
 * and the iconned_status_buy layout, bound by IconnedStatusVH.
 */
fun iconnedStatusFinesBuyDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 35, R.layout.lanmeno_details_item_iconned_status_buy){ IconnedStatusVH(it) }
internal fun finesPayAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 23, R.layout.lanmeno_details_item_fines_pay){ FinesPayVH(it, actionListener) }
/**
 * View type 32. PhotosVH takes the ReportSource first and the view second, the reverse of the
 * other holders' argument order.
 */
internal fun photosAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, viewer: ReportSource)
    = createDelegate(layoutInflater, picasso, 32, R.layout.lanmeno_details_item_photos){ PhotosVH(viewer, it) }
internal fun simpleBtnAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 27, R.layout.lanmeno_details_item_simple_btn){ SimpleBtnVH(it, actionListener) }
/**
 * View type 33. The layout name lacks the details_item prefix that the other layouts carry.
 */
internal fun checkAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 33, R.layout.lanmeno_check_item){ CheckVH(it) }
internal fun avtobotBuyDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 34, R.layout.lanmeno_details_item_avtobot_buy){ AvtobotBuyVH(it, actionListener) }
internal fun btn2AdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 29, R.layout.lanmeno_details_item_btn2){ Btn2VH(it, actionListener) }
/**
 * View type 30. It inflates the request_item layout also used by requestItemAdapterDelegate, but
 * binds it with BankRequestVH.
 */
internal fun bankRequestAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 30, R.layout.lanmeno_details_item_request_item){ BankRequestVH(it, actionListener) }
internal fun baseLanmenoBuyDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 46, R.layout.lanmeno_details_item_lanmeno_buy){ BaseLanmenoBuyVH(it, actionListener) }
internal fun textBtnAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 31, R.layout.lanmeno_details_item_text_btn){ TextBtnVH(it, actionListener) }
internal fun vehicleOwnerAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 28, R.layout.lanmeno_details_item_owner_vin){ VinOwnerVH(it, actionListener) }
/**
 * This uses -1 as its view type, the only negative value here, with the unprefixed item_empty
 * layout.
 */
internal fun emptyAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, -1, R.layout.item_empty){ EmptyVH(it) }
internal fun lanmenoWarningAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 40, R.layout.lanmeno_details_item_lanmeno_warning){ LanmenoWarningVH(it, actionListener) }
/**
 * View type 39. OwnerRuVH gets only the view.
 */
internal fun ownerRuAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 39, R.layout.lanmeno_details_item_owner_ru){ OwnerRuVH(it) }
internal fun updateSubscriptionAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 37, R.layout.lanmeno_details_item_update_subscription){ UpdateSubscriptionVH(it, actionListener) }
internal fun keyIconAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 38, R.layout.lanmeno_details_item_key_icon){ KeyIconVH(it) }
internal fun keyValueAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 7, R.layout.lanmeno_details_item_key_value){ KeyValueVH(it) }
internal fun iconAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 36, R.layout.lanmeno_details_item_icon){ IconVH(it) }
internal fun imageAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 46, R.layout.lanmeno_details_item_image){ ImageVH(it) }
/**
 * View type 42. CynoRiaVH is the only holder here that is passed the Picasso instance directly;
 * every other factory gives picasso only to the delegate.
 */
internal fun cynoRiaAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, actionListener: ActionListener)
    = createDelegate(layoutInflater, picasso, 42, R.layout.lanmeno_details_item_gos_num){ CynoRiaVH(it, picasso, actionListener) }
internal fun graphAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader)
    = createDelegate(layoutInflater, picasso, 43, R.layout.lanmeno_details_item_graph){ GraphVH(it) }
/**
 * View type 44. CombinedVH receives a ListDelegationAdapter over lists of VehicleData from the
 * caller.
 */
internal fun combinedAdapterDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, adapter: ListDelegationAdapter<List<VehicleData>>)
    = createDelegate(layoutInflater, picasso, 44, R.layout.lanmeno_details_item_combined){ CombinedVH(it, adapter) }
// Delegate that inflates the given layout resource and wraps the view in a holder
internal fun createDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, viewType: Int, res: Int, inflateFunc: (View) -> BaseViewHolder)
    = ViewDelegate(layoutInflater, picasso, viewType, res, inflateFunc)
// Delegate whose holder inflates its own view binding
internal fun createInflatingDelegate(layoutInflater: LayoutInflater, picasso: ImageLoader, viewType: Int, inflateFunc: (LayoutInflater, ViewGroup) -> BaseViewHolder)
    = InflatingViewDelegate(layoutInflater, picasso, viewType, inflateFunc)
/**
 * View type 45. No layout id is passed; the lambda inflates LanmenoDetailsItemAutoCorrectBinding
 * against the parent with attachToParent set to false. This follows the usual RecyclerView rule
 * that the list attaches holder views itself.
 */
internal fun correctAutoAdapterDelegate(
    layoutInflater: LayoutInflater,
    picasso: ImageLoader,
    yesAction: () -> Unit,
    noAction: () -> Unit,
) = createInflatingDelegate(layoutInflater, picasso, 45){ ll, parent ->
    val binding = LanmenoDetailsItemAutoCorrectBinding.inflate(ll, parent, false)
    // The yes and no callbacks go straight to the holder instead of through an ActionListener.
    CorrectAutoVH(binding, yesAction, noAction)
}
/**
 * This is public like iconnedStatusFinesBuyDelegate. It uses view type 47 and inflates its binding
 * in the same non-attaching way as correctAutoAdapterDelegate.
 */
fun lanmenoGptExpertButtonDelegate(
    layoutInflater: LayoutInflater,
    picasso: ImageLoader,
    actionListener: ActionListener,
) = createInflatingDelegate(layoutInflater, picasso, 47){ ll, parent ->
    val binding = LanmenoDetailsGptExpertButtonBinding.inflate(ll, parent, false)
    // GptExpertVH is built from the binding rather than a raw View, and gets the listener for its
    // button.
    GptExpertVH(binding, actionListener)
}
