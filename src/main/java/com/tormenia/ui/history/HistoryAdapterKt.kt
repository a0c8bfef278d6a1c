/*
 * Builds list adapter delegates that turn history entries into rows, with each delegate picked by
 * the entry's subtype and inflating its own view binding. Every bind block sets the title and
 * routes the copy button to the caller's copy callback. The two vehicle-card delegates turn card
 * fields into HTML lines, and every delegate except the phone one sends row clicks to the open
 * callback and hides the date when its timestamp is 0. The vin and gos-number rows load a remote
 * image through Picasso and fall back to a car placeholder.
 */
package com.tormenia.ui.history

import android.text.Html
import android.view.View
import com.tormenia.models.KartotekaInfo
import com.tormenia.ui.core.databinding.HistoryItemCynoriaVinBinding
import com.tormenia.ui.core.databinding.ItemVinBinding
import com.google.gson.Gson
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.squareup.picasso.Picasso
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.history.LanmenoBotBtnData
import ru.tordalia.lanrano.utils.DateFormatUtil

fun cynoRiaAdapterDelegate(
    gson: Gson,
    remoteImageLoader: Picasso,
    openAction: (HistoryItem) -> Unit,
    copyAction: (HistoryItem) -> Unit
): AdapterDelegate<List<HistoryItem>> {
    // The delegate handles only GosNumHistoryItem entries in the shared HistoryItem list, so
    // `item` is already typed inside `bind`.
    return adapterDelegateViewBinding<GosNumHistoryItem, HistoryItem, HistoryItemCynoriaVinBinding>(
        { layoutInflater, root -> HistoryItemCynoriaVinBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            // The card comes stored as a JSON string in the details. If parsing yields null, the
            // `?:` below shows the item's plainText instead.
            val kartotekaInfo = gson.fromJson(item.details.kartoteka, KartotekaInfo::class.java)
            val imageUrl = item.imageUrl
            val emptyImage = R.drawable.history_car_placeholder
            // An empty URL becomes null, because Picasso rejects an empty path but shows the
            // placeholder for a null one.
            remoteImageLoader.load(if (imageUrl.isNullOrEmpty()) null else imageUrl)
                .placeholder(emptyImage).error(emptyImage).into(binding.image)
            // Fields come out in map order, and null or empty values are dropped. For example,
            // only vinNumber "A1" and carBodyNumber "B 2" set gives "VIN: A1<br/>Номер кузова:
            // B2", shown as two lines.
            val details = kartotekaInfo?.let {
                mapOf(
                    "VIN" to it.vinNumber,
                    "Номер кузова" to it.carBodyNumber?.replace(" ", ""),
                    "Марка" to it.carMark,
                    "Модель" to it.carModel,
                    "Мощность" to it.enginePower?.toString(),
                    "СТС" to it.sts,
                ).filter { !it.value.isNullOrEmpty() }
                    .map { "${it.key}: ${it.value}" }
                    .joinToString("<br/>")
                    .let { Html.fromHtml(it) }
            } ?: item.plainText
            binding.details.text = details
            // The listeners are reset on every bind, so a recycled row always acts on its current
            // item.
            binding.copy.setOnThrottledClickListener {
                copyAction.invoke(item)
            }
            binding.root.setOnThrottledClickListener {
                openAction.invoke(item)
            }
            binding.date.text = DateFormatUtil.convertDateToString(item.details.date)
            // A date of 0 means no date is known, so the date view is removed rather than showing
            // the formatted zero.
            binding.date.visibility = if (item.details.date == 0L) View.GONE else View.VISIBLE
        }
    }
}

fun vinAdapterDelegate(
    remoteImageLoader: Picasso,
    openAction: (HistoryItem) -> Unit,
    copyAction: (HistoryItem) -> Unit
): AdapterDelegate<List<HistoryItem>> {
    // Vin rows have no details text. Their date comes from details.timestamp rather than
    // details.date.
    return adapterDelegateViewBinding<VinHistoryItem, HistoryItem, ItemVinBinding>(
        { layoutInflater, root -> ItemVinBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            binding.copy.setOnThrottledClickListener {
                copyAction.invoke(item)
            }
            binding.root.setOnThrottledClickListener {
                openAction.invoke(item)
            }
            val imageUrl = item.imageUrl
            val errorImage = R.drawable.history_car_placeholder
            // Same empty-to-null handling as the gos-number row, so Picasso falls back to the
            // placeholder.
            remoteImageLoader.load(if (imageUrl.isNullOrEmpty()) null else imageUrl)
                .placeholder(errorImage).error(errorImage).into(binding.image)
            binding.date.text = DateFormatUtil.convertDateToString(item.details.timestamp)
            binding.date.visibility = if (item.details.timestamp == 0L) View.GONE else View.VISIBLE
        }
    }
}

fun kartotekaAdapterDelegate(
    openAction: (HistoryItem) -> Unit,
    copyAction: (HistoryItem) -> Unit
): AdapterDelegate<List<HistoryItem>> {
    // This reuses the gos-number layout, but its info is already parsed, so no Gson step is
    // needed.
    return adapterDelegateViewBinding<KartotekaHistoryItem, HistoryItem, HistoryItemCynoriaVinBinding>(
        { layoutInflater, root -> HistoryItemCynoriaVinBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            // With no parsed info the details text is blank, unlike the gos-number row, which
            // falls back to plainText.
            binding.details.text = item.info?.run {
                mapOf(
                    "VIN" to vinNumber,
                    "Номер кузова" to carBodyNumber?.replace(" ", ""),
                    "Марка" to carMark,
                    "Модель" to carModel,
                    "Мощность" to enginePower?.toString(),
                    "СТС" to sts,
                ).filter { !it.value.isNullOrEmpty() }
                    .map { "${it.key}: ${it.value}" }
                    .joinToString("<br/>")
                    .let { Html.fromHtml(it) }
            } ?: ""
            binding.copy.setOnThrottledClickListener {
                copyAction.invoke(item)
            }
            binding.root.setOnThrottledClickListener {
                openAction.invoke(item)
            }

            // The timestamp is read from the item itself, not from a details object, and a 0 hides
            // the date.
            binding.date.text = DateFormatUtil.convertDateToString(item.timestamp)
            binding.date.visibility = if (item.timestamp == 0L) View.GONE else View.VISIBLE
        }
    }

}

/** A checked phone number of the phone tab: the number and its copy button. */
fun phoneAdapterDelegate(copyAction: (HistoryItem) -> Unit): AdapterDelegate<List<HistoryItem>> =
    adapterDelegateViewBinding<LanmenoBotBtnData, HistoryItem, ItemVinBinding>(
        { layoutInflater, root -> ItemVinBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            // Phone rows have no remote image, so the fixed placeholder is always shown.
            binding.image.setImageResource(R.drawable.history_car_placeholder)
            // The date is always hidden, and no row click is set, so the copy button is this row's
            // only action.
            binding.date.visibility = View.GONE
            binding.copy.setOnThrottledClickListener { copyAction.invoke(item) }
        }
    }
