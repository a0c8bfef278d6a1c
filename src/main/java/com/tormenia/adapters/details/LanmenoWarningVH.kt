/*
 * Builds a warning paragraph for a WarningItem out of fixed leading text followed by an
 * underlined, clickable link span. Tapping the span sends a VehicleAction made from the item's
 * link to the action listener with code 0. The whole spannable text is rebuilt on every bind, so a
 * recycled view always carries the click handler of the item it currently shows. Any other item
 * type gets only the base binding.
 */
package com.tormenia.adapters.details

import com.squareup.picasso.Picasso as ImageLoader
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import ru.dorlabex.arch.domain.common.ext.clickable
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml

class LanmenoWarningVH(
    itemView: View,
    private val actionListener: ActionListener
) : BaseViewHolder(itemView) {

    override fun bind(picasso: ImageLoader, vehicleData: VehicleData) {
        super.bind(picasso, vehicleData)
        (vehicleData as? WarningItem)?.apply {
            // The fixed text goes first and ends with a space, so the link span appended next
            // starts as a separate word.
            val spanText = SpannableStringBuilder().apply {
                append("\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435! \u041d\u0430 \u0434\u0430\u043d\u043d\u044b\u0439 \u043c\u043e\u043c\u0435\u043d\u0442 \u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0430\u043a\u0442\u0443\u0430\u043b\u044c\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u043e\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430 \u0413\u0418\u0411\u0414\u0414 \u0420\u0424 \u0432 \u0440\u0435\u0436\u0438\u043c\u0435 \u043e\u043d\u043b\u0430\u0439\u043d. \u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u0434\u043b\u044f \u044d\u0442\u043e\u0433\u043e \u0431\u043b\u043e\u043a\u0430 \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0438 \u0432\u0437\u044f\u0442\u0430 \u0438\u0437 \u0431\u0430\u0437\u044b \u0437\u0430 \u041c\u0430\u0439 2021 \u0433. \u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0434\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0437\u0430\u043f\u0440\u043e\u0441\u0438\u0442\u044c \u0430\u043a\u0442\u0443\u0430\u043b\u044c\u043d\u0443\u044e \u043f\u0440\u043e\u0432\u0435\u0440\u043a\u0443 \u043d\u0430 \u0441\u0430\u0439\u0442\u0435 \u0413\u0418\u0411\u0414\u0414 \u0420\u0424. ")
            }
            // The link text is turned into underlined HTML and wrapped in a SpannableString, and
            // the clickable extension then attaches the handler using the item view's context.
            spanText.append(
                SpannableString("\u0417\u0430\u043f\u0440\u043e\u0441 \u043d\u0430 \u0441\u0430\u0439\u0442 \u0413\u0418\u0411\u0414\u0414".toUnderlinedHtml())
                    .clickable(itemView.context) {
                        actionListener.onAction(
                            0,
                            VehicleAction(link, "")
                        )
                    }
            )

            itemView.findViewById<TextView>(R.id.warningText).apply {
                // A TextView only delivers taps to clickable spans when it has LinkMovementMethod;
                // without it, the link would render but never fire.
                movementMethod = LinkMovementMethod.getInstance()
                text = spanText
            }
        }
    }
}
