/*
 * Collects a name, surname, patronymic, birth date and region for an FSSP search, and enables the
 * submit control only when the required fields are filled. On view creation it wires text
 * listeners that recompute that enabled state, styles each field, and passes the views and view
 * model to the shared search setup. It also attaches a date picker that writes the birth date as
 * digits. updateSubmitEnabled reads the current text straight from the binding, so it keeps no
 * state and can run any time the view exists.
 */
package ru.dorlabex.fssp.free

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.tormenia.features.fssp.R
import com.tormenia.features.fssp.databinding.FreeFragmentFsspBinding
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.setupWithClearIcon
import ru.dorlabex.arch.domain.common.ext.updateState
import ru.dorlabex.fssp.FsspViewModel
import ru.dorlabex.fssp.setupFsspSearchFeature
import ru.dorlabex.pres.base.CommonFragment
import viewbinding.ViewBindingDelegate

class FreeFsspFragment : CommonFragment(R.layout.free_fragment_fssp) {
    private val binding: FreeFragmentFsspBinding by ViewBindingDelegate(FreeFragmentFsspBinding::class.java, this)
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val viewModel: FsspViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once before any listener fires, so the submit control matches the initial field
        // text.
        updateSubmitEnabled()

        binding.editName.doAfterTextChanged { updateSubmitEnabled() }
        binding.editSurname.doAfterTextChanged { updateSubmitEnabled() }
        binding.editFatherName.doAfterTextChanged { updateSubmitEnabled() }
        binding.inputBirthdate.doAfterTextChanged { updateSubmitEnabled() }
        binding.inputRegion.doAfterTextChanged { updateSubmitEnabled() }
        // Finishes the whole hosting activity rather than popping this fragment.
        binding.closeMenu.onClick { requireActivity().finish() }

        binding.editName.updateState(binding.hintName, binding.holderName, isEditable = true)
        binding.editName.setupWithClearIcon(binding.clearName)
        binding.editSurname.updateState(binding.hintSurname, binding.holderSurname, isEditable = true)
        binding.editSurname.setupWithClearIcon(binding.clearSurname)
        binding.editFatherName.updateState(binding.hintFatherName, binding.holderFatherName, isEditable = true)
        binding.editFatherName.setupWithClearIcon(binding.clearFatherName)
        binding.inputBirthdate.updateState(binding.hintBirthdate, binding.holderBirthdate, isEditable = true)
        // Region is the only field passed false here, and it gets no clear icon.
        binding.inputRegion.updateState(binding.hintRegion, binding.holderRegion, false)

        // tvCheckAP is handed over as well, while this fragment keeps toggling its enabled state.
        setupFsspSearchFeature(
            viewModel,
            binding.editName,
            binding.editSurname,
            binding.editFatherName,
            binding.inputBirthdate,
            binding.inputRegion,
            binding.tvCheckAP
        )

        binding.calendarBirthdate.onClick {
            val dateLocal = LocalDate.now()
            // Joda's monthOfYear is 1-based and the dialog's month is 0-based, hence minus one
            // here and plus one in the callback; picking 5 March 1990 writes 05031990.
            DatePickerDialog(
                requireContext(),
                R.style.DatePickerDialogTheme,
                { _, year, month, dayOfMonth ->
                    // The date goes in as digits only: day, month, year
                    binding.inputBirthdate.setText(
                        "${"%02d".format(dayOfMonth)}" +
                                "${"%02d".format(month + 1)}" +
                                year
                    )
                },
                dateLocal.year,
                dateLocal.monthOfYear - 1,
                dateLocal.dayOfMonth
            ).show()
        }
    }

    // The patronymic is optional, so it does not take part in the check
    private fun updateSubmitEnabled() {
        val fields = listOf(
            binding.editName.text.toString(),
            binding.editSurname.text.toString(),
            binding.inputBirthdate.text.toString(),
            binding.inputRegion.text.toString(),
        )

        // Whitespace counts as content, so a field holding a single space passes.
        val isEnabled = fields.all { it.isNotEmpty() }
        binding.tvCheckAP.isEnabled = isEnabled

    }
}
