/*
 * Builds the legal and billing notice shown near subscription actions as styled text with tappable
 * links. Whether the interactor reports the user as allowed decides which text is built, or
 * whether any is built. Each link phrase runs through the same chain of underline, colorize and
 * clickable helpers. Link taps go through the web opener with the activity passed into that call.
 */
package ru.dorlabex.arch.domain.common.presenters

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import ru.dorlabex.arch.domain.common.ext.clickable
import ru.dorlabex.arch.domain.common.ext.colorize
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml
import ru.dorlabex.arch.domain.common.interactors.AllowedInteractor
import ru.tordalia.lanrano.R
import web.WebLinkOpener

/**
 * The constructor context supplies the link color and is passed to the clickable helper; the
 * activity that links open from is passed per call instead.
 */
class BillingHelpPresenterImpl(
    private val context: Context,
    private val allowedInteractor: AllowedInteractor,
    private val webViewer: WebLinkOpener
) : BillingHelpPresenter {

    override fun getPromoText(activity: Activity): CharSequence {
        // When not allowed, an empty CharSequence is returned, so the caller gets no promo text at
        // all.
        if (!allowedInteractor.isAllowed()) return ""

        // The appends must keep this order to read as one sentence: lead-in, first link, " и ",
        // second link, then the subscription notice.
        return SpannableStringBuilder().apply {
            append("Нажимая кнопку \"Активировать\" вы принимаете ")
            append(
                "Политику конфиденциальности".toUnderlinedHtml()
                    .colorize(ContextCompat.getColor(context, R.color.link))
                    .clickable(context) { webViewer.openUrl(activity, "https://service.example/agreement") }
            )
            append(" и ")
            append(
                "Правила использования сервиса.".toUnderlinedHtml()
                    .colorize(ContextCompat.getColor(context, R.color.link))
                    .clickable(context) { webViewer.openUrl(activity, "https://service.example/agreement") }
            )
            // This space keeps the period that ends the second link from running into the notice
            // that follows.
            append(" ")

            append(
                "Отменить подписку вы сможете в разделе \"Управление подпиской\" в " +
                        "меню приложения. Подписка продлевается автоматически. " +
                        "Приложение не отправляет дополнительных уведомлений о предстоящих платежах, " +
                        "однако такие уведомления приходят от сервиса платежной системы Cloud Payment на ваш email " +
                        "за 3 дня до конца расчетного периода."
            )
        }
    }

    /**
     * Unlike getPromoText, this always returns text; the allowed flag only picks between two
     * wordings.
     */
    override fun getHintText(activity: Activity, loginClick: () -> Unit): CharSequence = SpannableStringBuilder().apply {
        // The allowed branch ends with a one-sentence note on where to cancel the subscription.
        if (allowedInteractor.isAllowed()) {
            append("Продолжая вы принимаете ")
            append(
                "Политику конфиденциальности".toUnderlinedHtml()
                    .colorize(ContextCompat.getColor(context, R.color.link))
                    .clickable(context) { webViewer.openUrl(activity, "https://service.example/agreement") }
            )
            append(" и ")
            append(
                "Правила использования сервиса.".toUnderlinedHtml()
                    .colorize(ContextCompat.getColor(context, R.color.link))
                    .clickable(context) { webViewer.openUrl(activity, "https://service.example/agreement") }
            )
            append(" Отменить подписку можно в разделе «Управление подпиской» в меню приложения.")
        } else {
            // The other branch adds a paragraph on Google Play billing and auto-renewal after the
            // same two links.
            append("Продолжая, вы принимаете нашу ")
            append(
                "Политику конфиденциальности".toUnderlinedHtml()
                    .colorize(ContextCompat.getColor(context, R.color.link))
                    .clickable(context) { webViewer.openUrl(activity, "https://service.example/agreement") }
            )
            append(" и ")
            append(
                "Правила использования сервиса.".toUnderlinedHtml()
                    .colorize(ContextCompat.getColor(context, R.color.link))
                    .clickable(context) { webViewer.openUrl(activity, "https://service.example/agreement") }
            )
            // The two line breaks leave a blank line before the Google Play paragraph.
            append("\n\n")
            append("Все платежи, осуществляемые через Google Play, контролируются и управляются Google. Платежи будут списаны с вашей учетной записи Google Play при подтверждении покупки. Подписка автоматически продлевается, если она не будет отключена хотя бы 24 часа до окончания текущего периода. Вы можете управлять своими подписками, зайдя в настройки своей учетной записи Google Play после покупки.")

        }
    }
}
