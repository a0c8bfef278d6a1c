package com.tormenia.adapters.details

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.tormenia.models.shtraf.ShtrafItem
import billing.DownloadRequest

/** A row of the report and fines lists; its view type picks the delegate that draws it. */
abstract class VehicleData(val viewType: Int, val id: Long = 0, val secondaryId: Long = 0)

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(picasso: Picasso, vehicleData: VehicleData) {}
}

/** Receives the actions of the rows (action id and the row's data). */
interface ActionListener {
    fun onAction(action: Int, obj: Any)
}

/** The "right car?" row's answers. */
sealed class ListAction {
    object LoadMoreAction : ListAction()
    object RetryAction : ListAction()
}

/** A link the row opens (route or address). */
data class VehicleAction(val link: String, val title: String)

class PhotoItem(val thumbUrl: String, val fullUrl: String)

/** The car's photos, in one row. */
data class PhotosData(val photos: List<PhotoItem>) : VehicleData(32)

class PhotoVH(view: View) : RecyclerView.ViewHolder(view)

class DividerData : VehicleData(9)

data class OpenDetailsItem(val route: String) : VehicleData(10)

data class RequestItemData(val actionId: Int, val title: String, val html: String) : VehicleData(15, actionId.toLong())

object DiagnosticBannerItem : VehicleData(16)

data class ServiceItem(val actionId: Int, val isHidden: Boolean) : VehicleData(17)

object ExpertReportData : VehicleData(19)

/** A button row; [value] is what its action needs (an enforcement proceedings number for action 8). */
data class AvtobotButtonData(val value: String, val actionId: Int, val color: Int, val title: String) : VehicleData(20)

/** A fine's pay row: the fine ([item]) and all the fines of the check, which the pay form sends along. */
data class FinesPayData(val item: ShtrafItem, val allFines: List<ShtrafItem>) : VehicleData(23)

data class SimpleButtonData(val image: Int, val text: String, val enabled: Boolean = true) : VehicleData(27)

data class BankRequestData(val actionId: Int, val title: String, val buttonHtml: String) : VehicleData(30)

/** A text button; [payload] is what its action works on (the complectations answer). */
data class ZalvevoAction(val text: String, val payload: Any? = null) : VehicleData(31)

data class WarningItem(val link: String) : VehicleData(40)

data class ScrollToTopItem(val title: String) : VehicleData(41)

object CorrectAutoData : VehicleData(45)

/** The "ask the GPT expert" button; its action opens the topic picker. */
object GptTopicItem : VehicleData(47)

/** Reloads every source of the report. */
object ReloadItem

/** The app-rating prompt. */
object RatingItem

/** Searches the car's OSAGO policies by VIN on the insurers' union (RSA) site. */
data class VinSearchItem(val vin: String)

/** A PDF document to download and open. */
data class DownloadPdfItem(val url: String)

/** The outcome of diffing a new list against the shown one. */
sealed class DiffState(val items: List<VehicleData>) {
    class Success(val diffResult: androidx.recyclerview.widget.DiffUtil.DiffResult, items: List<VehicleData>) : DiffState(items)
    class Failure(val error: Throwable, items: List<VehicleData>) : DiffState(items)
}

/** How a section's header is coloured. */
class HeaderColoring(val color: Int)

data class SectionTitleItem(val title: String, val statusColor: Int) : VehicleData(1)

data class RecordTitleItem(val index: Int, val title: String) : VehicleData(1, index.toLong())

data class SubHeaderItem(val title: String) : VehicleData(18)

data class TextDataItem(val text: CharSequence) : VehicleData(2)

/** A title and its value; highlightedTextType 5 marks a value that no source confirms. */
data class FieldItem(val title: String, val description: CharSequence?, val highlightedTextType: Int = 0) : VehicleData(7)

/** The plate (its image address) or, with isImage, the car's photo. */
data class PlateItem(val plateNumber: String, val textSize: Int, val isImage: Boolean = false, val isImageSmall: Boolean = false) : VehicleData(42)

data class SpacerItem(val size: Int) : VehicleData(9)

data class HeaderItem(val title: String, val icon: Int, val color: Int, val textColor: Int?) : VehicleData(12)

/** The plate's report (the plate report service's page of the car's plate). */
data class NomerogramItem(val number: String)

/** Scrolls the report to its end. */
object ScrollToBottomItem

/** The PRO offer of the report's promo row, for the user's current billing state. */
data class PromoItem(val buttonState: DownloadRequest)

/** Asks the FIT service again, which answers with its captcha. */
object FitAuthItem

/** Loads again every source that failed. */
object RefreshAllItem
