package com.tormenia.ui.history

import android.text.Html
import android.view.View
import com.tormenia.ui.core.DateFormatter
import com.tormenia.ui.core.databinding.HistoryItemCynoriaVinBinding
import com.tormenia.ui.core.databinding.ItemVinBinding
import com.google.gson.Gson
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import historyitem.GosNumHistoryItem
import historyitem.HistoryItem
import historyitem.VinHistoryItem
import imageloader.ImageLoader
import ru.dorlabex.arch.domain.common.entities.KartotekaInfo
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener

fun cynoRiaAdapterDelegate(
    gson: Gson,
    remoteImageLoader: ImageLoader,
    openAction: (HistoryItem) -> Unit,
    copyAction: (HistoryItem) -> Unit
): AdapterDelegate<List<HistoryItem>> {
    return adapterDelegateViewBinding<GosNumHistoryItem, HistoryItem, HistoryItemCynoriaVinBinding>(
        { layoutInflater, root -> HistoryItemCynoriaVinBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            val kartotekaInfo = gson.fromJson(item.details.json, KartotekaInfo::class.java)
            val imageUrl = item.imageUrl
            val emptyImage = LanmenoAnalytics.imageRes
            // An empty URL is passed as null, so a null or empty URL goes down the same path and
            // ends on the placeholder or error image.
            remoteImageLoader.load(if (imageUrl.isNullOrEmpty()) null else imageUrl)
                .placeholder(emptyImage).error(emptyImage).into(binding.image)
            // Gson returns null for empty JSON, and then the stored plain text is shown instead of
            // the parsed fields.
            val details = kartotekaInfo?.let {
                // Null or empty fields are dropped, so no "Марка: " lines appear. For example,
                // with only vin "X" and brand "Y" set, the result is "VIN: X<br/>Марка: Y", which
                // Html renders as two lines.
                mapOf(
                    "VIN" to it.vin,
                    "Номер кузова" to it.bodyNumber?.replace(" ", ""),
                    "Марка" to it.brand,
                    "Модель" to it.model,
                    "Мощность" to it.power?.toString(),
                    "СТС" to it.sts,
                ).filter { !it.value.isNullOrEmpty() }
                    .map { "${it.key}: ${it.value}" }
                    .joinToString("<br/>")
                    .let { Html.fromHtml(it) }
            } ?: item.plainText
            binding.details.text = details
            // The listeners are set again on every bind because views are recycled, and each click
            // must act on the item currently bound.
            binding.copy.setOnThrottledClickListener {
                copyAction.invoke(item)
            }
            binding.root.setOnThrottledClickListener {
                openAction.invoke(item)
            }
            binding.date.text = DateFormatter.format(item.details.timestamp)
            // A timestamp of 0 means no date, so the row is hidden rather than showing a formatted
            // zero.
            binding.date.visibility = if (item.details.timestamp == 0L) View.GONE else View.VISIBLE
        }
    }
}

fun vinAdapterDelegate(
    remoteImageLoader: ImageLoader,
    openAction: (HistoryItem) -> Unit,
    copyAction: (HistoryItem) -> Unit
): AdapterDelegate<List<HistoryItem>> {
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
            val errorImage = LanmenoAnalytics.imageRes
            remoteImageLoader.load(if (imageUrl.isNullOrEmpty()) null else imageUrl)
                .placeholder(errorImage).error(errorImage).into(binding.image)
            binding.date.text = DateFormatter.format(item.details.timestamp)
            binding.date.visibility = if (item.details.timestamp == 0L) View.GONE else View.VISIBLE
        }
    }
}

fun kartotekaAdapterDelegate(
    openAction: (HistoryItem) -> Unit,
    copyAction: (HistoryItem) -> Unit
): AdapterDelegate<List<HistoryItem>> {
    // This reuses the gos-number layout, but details.info is already parsed, so no Gson step is
    // needed.
    return adapterDelegateViewBinding<KartotekaHistoryItem, HistoryItem, HistoryItemCynoriaVinBinding>(
        { layoutInflater, root -> HistoryItemCynoriaVinBinding.inflate(layoutInflater, root, false) }
    ) {
        bind {
            binding.title.text = item.title
            binding.details.text = item.details.info.run {
                mapOf(
                    "VIN" to vin,
                    "Номер кузова" to bodyNumber?.replace(" ", ""),
                    "Марка" to brand,
                    "Модель" to model,
                    "Мощность" to power?.toString(),
                    "СТС" to sts,
                ).filter { !it.value.isNullOrEmpty() }
                    .map { "${it.key}: ${it.value}" }
                    .joinToString("<br/>")
                    .let { Html.fromHtml(it) }
            }
            binding.copy.setOnThrottledClickListener {
                copyAction.invoke(item)
            }
            binding.root.setOnThrottledClickListener {
                openAction.invoke(item)
            }

            // The timestamp is read from the item itself here, not from its details.
            binding.date.text = DateFormatter.format(item.timestamp)
            binding.date.visibility = if (item.timestamp == 0L) View.GONE else View.VISIBLE
        }
    }

}
