/*
 * Appends the fines details rows to the caller's list without clearing it, so any earlier items
 * stay in front. For each fine it adds a numbered title, four label-value fields (date, sum,
 * article, UIN) and then a pay row. Each pay row gets both its own fine and the whole list.
 */
package com.example

import android.content.Context
import com.tormenia.adapters.details.FieldItem
import com.tormenia.adapters.details.FinesPayData
import com.tormenia.adapters.details.RecordTitleItem
import com.tormenia.adapters.details.VehicleData
import com.tormenia.models.lanmeno.LanmenoError
import ru.likemobile.checkauto.R

/** The fines details' rows: for each fine of the check its title, date, sum, article and UIN, then its pay row. */
class FinesLoader(private val fines: LanmenoError) {

    fun load(context: Context, items: MutableList<VehicleData>) {
        val all = fines.body.data
        // The index starts at zero while the title shows index + 1, so the third fine (index 2) is
        // titled 3. An empty list adds no rows.
        all.forEachIndexed { index, fine ->
            items += RecordTitleItem(index, context.getString(R.string.fines_details_fine, index + 1))
            items += FieldItem(context.getString(R.string.fines_details_date), fine.date)
            items += FieldItem(context.getString(R.string.fines_details_sum), context.getString(R.string.fines_details_rub, fine.sum))
            items += FieldItem(context.getString(R.string.fines_details_article), fine.article)
            items += FieldItem(context.getString(R.string.fines_details_uin), fine.uin)
            items += FinesPayData(fine, all)
        }
    }
}
