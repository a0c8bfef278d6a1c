/*
 * Turns each HomeItem state from FinesViewModel into UI on the hosting fragment. Being a
 * (HomeItem) -> Unit, it can be passed directly wherever states of stateLiveData are consumed.
 * Most states hide the progress that Loading showed, then open a captcha dialog, start the details
 * screen or show a message. The captcha dialog loops back into the view model, sending the typed
 * answer with the current field values so the whole lookup runs again.
 */
package com.tormenia.fines

import core.CaptchaRequest
import ui.FocusUtils
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.tormenia.fines.databinding.DialogLanmenoCatchaBinding
import com.tormenia.models.lanmeno.LanmenoFinesResponse
import ru.dorlabex.arch.domain.common.ext.toBitmap
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.utils.DialogUtils

internal class LanmenoFinesRenderer(
    private val fragment: CommonFragment,
    private val plateInput: EditText,
    private val stsInput: EditText,
    private val viewModel: FinesViewModel
) : (HomeItem) -> Unit {

    override fun invoke(homeItem: HomeItem) {
        render(homeItem)
    }

    private fun render(homeItem: HomeItem) {
        when (homeItem) {
            is HomeItem.Captcha -> {
                fragment.hideProgress()
                val builder = AlertDialog.Builder(fragment.requireActivity())
                val dialogBinding = DialogLanmenoCatchaBinding.inflate(LayoutInflater.from(fragment.requireContext()))
                // Shows the wrong-answer notice only when the view model flagged the captcha as
                // wrong.
                dialogBinding.wrong.visibility = if (homeItem.wrong) View.VISIBLE else View.GONE
                dialogBinding.image.setImageBitmap(homeItem.image.toBitmap())
                val input = dialogBinding.input
                builder.setView(dialogBinding.root)
                builder.setNegativeButton(R.string.cancel) { _, _ -> }
                // Focuses the answer field after one second, once the dialog shown below has had
                // time to appear.
                dialogBinding.root.postDelayed(
                    {
                        FocusUtils.refocus(fragment, input)
                    },
                    1000
                )
                // Reads both inputs at click time, so edits made while the dialog was open are
                // used. loadFines re-validates them and may answer with FieldErrors instead.
                builder.setPositiveButton(R.string.retry) { _, _ ->
                    viewModel.loadFines(
                        plateInput.text.toString(),
                        stsInput.text.toString(),
                        CaptchaRequest(homeItem.captchaId, input.text.toString(), homeItem.image)
                    )
                }
                builder.show()
            }
            is HomeItem.Success -> {
                fragment.hideProgress()
                val intent = Intent(fragment.context, FinesDetailsActivity::class.java)
                // The first six characters go to extra_regnum and the rest to extra_regreg. For
                // example, A123BC77 gives A123BC and 77. The response extra keeps the untrimmed
                // value.
                val cynoRia = homeItem.cynoRia.trim()
                val regNum = cynoRia.substring(0, 6)
                val regReg = cynoRia.substring(6)
                intent.putExtra("extra_fines", LanmenoFinesResponse(
                    "",
                    homeItem.cynoRia,
                    homeItem.sts,
                    homeItem.response.status,
                    homeItem.response
                ))
                intent.putExtra("extra_regnum", regNum)
                intent.putExtra("extra_regreg", regReg)
                intent.putExtra("extra_sts", homeItem.sts)
                fragment.startActivity(intent)
            }
            is HomeItem.FieldErrors -> {
                // Setting null clears an earlier error. Progress is not touched because the
                // field-error path emits no Loading.
                plateInput.error = homeItem.plateError
                stsInput.error = homeItem.stsError
            }
            is HomeItem.NoFines -> {
                fragment.hideProgress()
                DialogUtils.showMessage(
                    fragment.requireContext(),
                    "В результате проверки не были найдены сведения о неуплаченных штрафах"
                )
            }
            is HomeItem.Failure -> {
                // The exception is not shown. Every failure gets the same common error text.
                fragment.hideProgress()
                DialogUtils.showMessage(
                    fragment.requireContext(),
                    fragment.resources.getString(R.string.error_common)
                )
            }
            is HomeItem.Loading -> {
                // Called for every Loading emission, including unrecognised response types mapped
                // to Loading.
                fragment.showProgress {}
            }
            is HomeItem.NotFound -> {
                fragment.hideProgress()
                DialogUtils.showMessage(
                    fragment.requireContext(),
                    "Не найдено ТС с таким сочетанием СТС и ГРЗ"
                )
            }
        }
    }
}
