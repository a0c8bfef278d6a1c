/*
 * Shows a bottom-sheet survey with five answer buttons, and each one logs its answer as the
 * "state" of a "survey_subs_view" analytics event. Three answers show a confirmation alert on the
 * fragment's own context, and the sheet closes only when that alert's OK is pressed. The
 * high-price answer opens the sale sheet, and the "other" answer opens a free-text dialog. Both
 * are built on the host activity, so the survey sheet is dismissed straight after opening them.
 * The free-text dialog logs open, send with the typed value, or close under
 * "survey_subs_view_other".
 */
package lanrano.features.quiz

import android.content.DialogInterface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.general.databinding.UserQuizBDialogBinding
import ru.tordalia.lanrano.general.databinding.UserQuizBOtherBinding
import viewbinding.ViewBindingDelegate

class UserQuizBDialogFragment : com.tormenia.dialogs.GenericBottomSheetDialog() {

    val binding: UserQuizBDialogBinding by ViewBindingDelegate(UserQuizBDialogBinding::class.java, this)
    override val layoutId: Int get() = R.layout.user_quiz_b_dialog

    private val analytics: ExtAnalyticsInteractor by inject()

    /**
     * Each button gets one handler. Every handler logs before it shows any further UI, so the
     * event is recorded even if the follow-up fails.
     */
    override fun initView(view: View) {
        binding.action1.onClick(::onInconvPaymentClicked)
        binding.action2.onClick(::onHighPriceClicked)
        binding.action3.onClick(::onTechProblemsClicked)
        binding.action4.onClick(::onNoDataClicked)
        binding.action5.onClick(::onOtherClicked)
    }

    private fun onInconvPaymentClicked(v: View) {
        analytics.logEvent("survey_subs_view", mapOf("state" to "inconv_payment_meth"))
        // The alert is tied to this fragment's context, so the survey stays open underneath until
        // OK calls onInconvOkClicked.
        AlertDialog
            .Builder(requireContext()).setPositiveButton(android.R.string.ok, ::onInconvOkClicked)
            .setMessage("Данные успешно отправлены. Спасибо!").show()
    }

    private fun onInconvOkClicked(dialog: DialogInterface, which: Int) {
        // dismissAllowingStateLoss does not throw if the host has already saved its state by the
        // time OK is pressed.
        dismissAllowingStateLoss()
    }

    private fun onHighPriceClicked(v: View) {
        analytics.logEvent("survey_subs_view", mapOf("state" to "high_price"))
        // The sale sheet lives in the activity's fragment manager, so dismissing this sheet on the
        // next line does not remove it.
        showSaleDialog(requireActivity())
        dismissAllowingStateLoss()
    }

    private fun onTechProblemsClicked(v: View) {
        analytics.logEvent("survey_subs_view", mapOf("state" to "tech_problems"))
        AlertDialog
            .Builder(requireContext()).setPositiveButton(android.R.string.ok, ::onTechOkClicked)
            .setMessage("Данные успешно отправлены. Спасибо!").show()
    }

    private fun onTechOkClicked(dialog: DialogInterface, which: Int) {
        dismissAllowingStateLoss()
    }

    private fun onNoDataClicked(v: View) {
        analytics.logEvent("survey_subs_view", mapOf("state" to "no_enough_data"))
        AlertDialog
            .Builder(requireContext()).setPositiveButton(android.R.string.ok, ::onNoDataOkClicked)
            .setMessage("Данные успешно отправлены. Спасибо!").show()
    }

    private fun onNoDataOkClicked(dialog: DialogInterface, which: Int) {
        dismissAllowingStateLoss()
    }

    private fun onOtherClicked(v: View) {
        analytics.logEvent("survey_subs_view", mapOf("state" to "other"))
        showOtherDialog(requireActivity())
        dismissAllowingStateLoss()
    }

    /**
     * The trimmed text is read at click time, so " hi " is logged as "hi". The confirmation uses
     * the passed activity because requireContext() would throw once onOtherClicked has detached
     * this fragment.
     */
    private fun onOtherSendClicked(otherBinding: UserQuizBOtherBinding, activity: FragmentActivity, dialog: DialogInterface, which: Int) {
        analytics.logEvent("survey_subs_view_other", mapOf(
            "state" to "send", "value" to otherBinding.edit.text.trim().toString()))
        AlertDialog
            .Builder(activity).setPositiveButton(android.R.string.ok, ::onSentOkClicked)
            .setMessage("Данные успешно отправлены. Спасибо!").show()
    }

    /**
     * The alert closes itself on OK, so nothing else is needed here.
     */
    private fun onSentOkClicked(dialog: DialogInterface, which: Int) {}

    /**
     * Only logs. The dialog closes through the default button behavior.
     */
    private fun onCloseClicked(dialog: DialogInterface, which: Int) {
        analytics.logEvent("survey_subs_view_other", mapOf("state" to "close"))
    }

    // The send button stays disabled until the answer contains non-blank text.
    private fun onOtherDialogShow(otherDialog: AlertDialog, otherBinding: UserQuizBOtherBinding, dialog: DialogInterface) {
        // getButton returns the button only after the dialog is shown, which is why this runs from
        // the show listener rather than after create().
        otherDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
        otherBinding.edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Blank input like "   " trims to length 0 and keeps Send disabled, while " a "
                // trims to 1 and enables it.
                otherDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = otherBinding.edit.text.trim().length > 0
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun showSaleDialog(activity: FragmentActivity) {
        analytics.logEvent("survey_subs_view_promo_sub", mapOf("state" to "open"))
        UserQuizSaleDialogFragment().show(activity.supportFragmentManager, "user-quiz-sale")
    }

    fun showOtherDialog(activity: FragmentActivity) {
        analytics.logEvent("survey_subs_view_other", mapOf("state" to "open"))

        val otherBinding = UserQuizBOtherBinding.inflate(LayoutInflater.from(activity))
        // The filter caps the input at 70 characters, so the logged value is at most 70 characters
        // after trimming.
        otherBinding.edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(70))

        // Because the dialog is not cancelable, back presses and outside taps are ignored. It
        // closes only through Send or Close, so every exit logs either "send" or "close".
        val otherDialog = AlertDialog.Builder(activity).setView(otherBinding.root).setCancelable(false)
            .setPositiveButton(R.string.send, { dialog: DialogInterface, which: Int -> onOtherSendClicked(otherBinding, activity, dialog, which) })
            .setNegativeButton(R.string.close, ::onCloseClicked)
            .create()

        otherDialog.setOnShowListener { dialog: DialogInterface -> onOtherDialogShow(otherDialog, otherBinding, dialog) }
        otherDialog.show()
    }
}
