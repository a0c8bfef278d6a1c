/*
 * Shows a bottom sheet survey offer with a price from remote config and a surname field. The close
 * button and the send button both report to analytics under the "survey_view" event. A send with
 * text logs the trimmed surname and confirms it in an alert, and only that alert's OK closes the
 * sheet.
 */
package lanrano.features.quiz

import config.RemoteConfigInteractor
import sales.SalePresenter
import viewbinding.ViewBindingDelegate
import ru.tordalia.lanrano.general.R
import android.text.InputFilter
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.GenericBottomSheetDialog
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.setupHint
import ru.dorlabex.arch.domain.common.ext.setupWithClearIcon
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.tordalia.lanrano.general.databinding.UserQuizDialogBinding
import billing.SaleRouter

class UserQuizADialogFragment : GenericBottomSheetDialog() {

    val binding by ViewBindingDelegate(UserQuizDialogBinding::class.java, this)

    private val interactor: ExtAnalyticsInteractor by inject()

    private val repository: SalePresenter by inject()
    private val gateway: SaleRouter by inject()
    val priceProvider: RemoteConfigInteractor by inject()

    override val layoutId: Int get() = R.layout.user_quiz_dialog

    override fun initView(view: View) {
        // The price comes from the remote config key "survey_view_price", with the ruble sign
        // appended. For example, a value of "99" gives the argument "99 ₽".
        binding.tvTitle.text = getString(R.string.user_quiz_price_title, "${priceProvider.text("survey_view_price")} ₽")
        // Input is capped at 25 characters, so longer typed or pasted text is cut off.
        binding.editSurname.filters = arrayOf(InputFilter.LengthFilter(25))
        binding.editSurname.setupWithClearIcon(binding.clearSurname)
        binding.editSurname.setupHint(
                hint = binding.hintSurname,
                holder = binding.holderSurname
        ) {}
        binding.close.onClick {
            interactor.logEvent("survey_view", mapOf("state" to "close"))
            // This dismisses the sheet even if its state has already been saved.
            dismissAllowingStateLoss()
        }
        binding.action.onClick {
            // Trimming makes a whitespace-only entry count as empty, so "  " becomes "" and takes
            // the warning branch.
            val surname = binding.editSurname.text.toString().trim()
            if (surname.isEmpty()) {
                AlertDialog.Builder(requireActivity())
                        .setPositiveButton(android.R.string.ok) { _, _ -> }
                        .setMessage("Заполните контактные данные")
                        .show()
            } else {
                // The entered surname is sent as the value of the "send" key, which is its only
                // use here.
                interactor.logEvent("survey_view", mapOf("send" to surname))
                // The sheet stays open behind this alert and closes only when OK is tapped.
                AlertDialog.Builder(requireActivity())
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            dismissAllowingStateLoss()
                        }
                        .setMessage("Данные успешно отправлены. Спасибо!")
                        .show()
            }
        }
    }
}
