/*
 * Binds one warning row: title and description go straight into their TextViews, and the action
 * text becomes a clickable span on the action TextView. A tap on the span calls the warning's
 * optional listener, if one is set, with the action view.
 */
package ru.tordalia.lanrano.aaaMVP.view.lists.holders

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.dorlabex.arch.domain.common.ext.setClickableSpan
import ru.tordalia.lanrano.general.R
import com.example.WarningInfo

class WarningInfoViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    fun bind(warningInfo: WarningInfo) {
        containerView.findViewById<TextView>(R.id.textTitle).text = warningInfo.title
        containerView.findViewById<TextView>(R.id.textDescription).text = warningInfo.description

        val viewSpans = SpannableString(warningInfo.actionText)
        viewSpans.setClickableSpan(
            warningInfo.actionText, true
        ) {
            warningInfo.actionClickListener?.onClick(containerView.findViewById<View>(R.id.buttonAction))
        }
        containerView.findViewById<TextView>(R.id.buttonAction).text = viewSpans
        // LinkMovementMethod lets the TextView pass taps to the clickable span; without it the
        // span is drawn but never responds.
        containerView.findViewById<TextView>(R.id.buttonAction).movementMethod =
            LinkMovementMethod.getInstance()
    }
}
