/*
 * Builds a retry notice for an OpenDetailsItem row: fixed warning text followed by a tappable link
 * span, which sends a VehicleAction carrying the item's route to the ActionListener.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.clickable
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml

class RetryVH(
    itemView: View,
    val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: Picasso, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        // Other item types stop here after the base bind, so the description view keeps whatever
        // text it already had.
        val openDetailsItem = vehicleData as? OpenDetailsItem ?: return
        val description = SpannableStringBuilder().apply {
            append("Внимание! На данный момент не удалось получить данные от сервера ГИБДД РФ в режиме онлайн. Возможно сервер временно недоступен или система защиты сайта ГИБДД блокирует информацию для вашего телефона. Попробуйте совершить проверку повторно или запросите информацию напрямую на сайте ГИБДД. ")
            val text = SpannableString("Запрос на сайт ГИБДД".toUnderlinedHtml())
            // A tap reports action id 0 with the item's route and an empty second argument.
            val spannable = text.clickable(itemView.context) {
                actionListener.onAction(0, VehicleAction(openDetailsItem.route, ""))
            }
            append(spannable)
        }
        val tv = (itemView.findViewById(R.id.RetryVIewDescription)) as TextView
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = description
    }
}
