package ru.tordalia.lanrano.ui.home

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.PublishSubject

/** What a row of the home menu does. */
enum class HomeAction { VIN, CYNORIA, FEE, FSSP, OUTDOOR, TELNUM }

interface HomeItem

data class HomeMenuItem(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val action: HomeAction,
    val textAppearance: Int = -1,
    val showBadge: Boolean = false,
) : HomeItem

/** The menu's header row, above the entries. */
class HomeMenuHeader : HomeItem

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(events: PublishSubject<HomeAction>, item: HomeItem)
}
