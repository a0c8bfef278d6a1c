/*
 * Drives a person search form with name, surname, father name, birthdate and region fields and a
 * check button, tvCheckAP, whose enabled state follows those fields. Every field change re-runs
 * refreshSubmitState, which enables the button only when name, surname, birthdate and region are
 * all non-empty. Field styling and clear icons come from shared extensions. The search itself is
 * wired by setupFsspSearchFeature with the Koin view model. A calendar button fills the birthdate
 * field through a date picker, and that setText also fires the refresh.
 */
package ru.dorlabex.fssp.basegibdd

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.tormenia.features.fssp.databinding.BasegibddFragmentFsspBinding
import org.joda.time.LocalDate
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.LayoutRes
import resources.ResIds
import ru.dorlabex.arch.domain.common.ext.setOnClick
import ru.dorlabex.arch.domain.common.ext.setupClearIcon
import ru.dorlabex.arch.domain.common.ext.setupEditText
import ru.dorlabex.fssp.FsspViewModel
import ru.dorlabex.fssp.setupFsspSearchFeature
import ru.dorlabex.pres.base.CommonFragment
import viewbinding.ViewBindingDelegate

class BaseLanmenoFsspFragment : CommonFragment(LayoutRes.basegibdd_fragment_fssp) {

    private val binding by ViewBindingDelegate(BasegibddFragmentFsspBinding::class.java, this)
    private val viewModel: FsspViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs once up front because the listeners below fire only on later edits, so the button
        // starts in the right state.
        refreshSubmitState()

        binding.editName.doAfterTextChanged { refreshSubmitState() }
        binding.editSurname.doAfterTextChanged { refreshSubmitState() }
        binding.editFatherName.doAfterTextChanged { refreshSubmitState() }
        binding.inputBirthdate.doAfterTextChanged { refreshSubmitState() }
        binding.inputRegion.doAfterTextChanged { refreshSubmitState() }

        // Finishes the host activity rather than only removing this fragment.
        binding.closeMenu.setOnClick { requireActivity().finish() }

        binding.editName
            .setupEditText(labelText = binding.hintName, container = binding.holderName, isEditable = true)
        binding.editName.setupClearIcon(icon = binding.clearName)

        binding.editSurname
            .setupEditText(labelText = binding.hintSurname, container = binding.holderSurname, isEditable = true)
        binding.editSurname.setupClearIcon(icon = binding.clearSurname)

        binding.editFatherName
            .setupEditText(labelText = binding.hintFatherName, container = binding.holderFatherName, isEditable = true)
        binding.editFatherName.setupClearIcon(icon = binding.clearFatherName)

        binding.inputBirthdate
            .setupEditText(labelText = binding.hintBirthdate, container = binding.holderBirthdate, isEditable = true)

        // The third argument is isEditable, false only here; region and birthdate also get no
        // clear icon.
        binding.inputRegion
            .setupEditText(labelText = binding.hintRegion, container = binding.holderRegion, false)

        setupFsspSearchFeature(
            viewModel,
            binding.editName,
            binding.editSurname,
            binding.editFatherName,
            binding.inputBirthdate,
            binding.inputRegion,
            binding.tvCheckAP,
        )

        binding.calendarBirthdate.setOnClick {
            val now = LocalDate.now()
            // Joda months run 1–12 while DatePickerDialog uses 0–11, hence the -1 here and the +1
            // in the callback; day 5 with month index 2 becomes "0503" followed by the four-digit
            // year.
            DatePickerDialog(
                requireContext(),
                ResIds.datePickerDialogTheme,
                { _, year, month, day ->
                    binding.inputBirthdate.setText("${"%02d".format(day)}${"%02d".format(month + 1)}${year}")
                },
                now.year,
                now.monthOfYear - 1,
                now.dayOfMonth,
            ).show()
        }
    }

    /**
     * Кнопка проверки активна, когда заполнены имя, фамилия, дата рождения и регион.
     */
    private fun refreshSubmitState() {
        // isNotEmpty counts whitespace as filled; father name is not checked, so it may stay
        // empty.
        binding.tvCheckAP.isEnabled = listOf(
            binding.editName.text.toString(),
            binding.editSurname.text.toString(),
            binding.inputBirthdate.text.toString(),
            binding.inputRegion.text.toString(),
        ).all { it.isNotEmpty() }
    }
}
