/*
 * Lists the VIN candidates from the ProbabilityData argument, most probable first. Tapping one
 * starts VinUseCase.fetch with that VIN and the link argument, then closes the dialog. The theme
 * and Dialog come from a DialogFactory that Koin resolves under the "vin:select" qualifier. The
 * "arg:probability" and "arg:link" arguments must be set before the view is created, because their
 * lazy readers use !! and throw if either is missing.
 */
package ru.dorlabex.pres.linksearch

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormenia.pres.linksearch.R
import com.tormenia.pres.linksearch.databinding.DialogVinProbabilityBinding
import dialog.DialogFactory
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named
import request.RequestPayload
import vin.VinUseCase
import ru.dorlabex.arch.domain.common.entities.remote.ProbabilityData
import ru.dorlabex.arch.domain.common.ext.dialogWidth
import viewbinding.ViewBindingDelegate

class VinSelectDialog : DialogFragment(R.layout.dialog_vin_probability) {

    private val binding: DialogVinProbabilityBinding by ViewBindingDelegate(DialogVinProbabilityBinding::class.java, this)

    private val router: VinUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<VinUseCase>()
    }
    private val qualifier = named("vin:select")
    private val dialogFactory: DialogFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<DialogFactory>(qualifier)
    }

    /**
     * The Parcelable is read once on first access and is then kept for the life of this fragment
     * instance.
     */
    private val probability: ProbabilityData by lazy { requireArguments().getParcelable("arg:probability")!! }
    private val link: String by lazy { requireArguments().getString("arg:link")!! }

    /**
     * The default theme is handed to the factory, and onCreateDialog passes the resolved theme
     * back to it for building the Dialog.
     */
    override fun getTheme(): Int = dialogFactory.resolveTheme(super.getTheme())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = dialogFactory.createDialog(requireContext(), theme)

    override fun onStart() {
        super.onStart()
        // The layout is set in onStart because the window exists by then. The width comes from
        // dialogWidth and the height follows the content.
        dialog?.window?.setLayout(requireContext().dialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        super.onViewCreated(view, savedInstanceState)
        // Each map entry becomes one row. For example, {"A" to 0.2, "B" to 0.7} is shown as B,
        // then A.
        val vinItems = probability.probabilities.map {
            VinItem(it.key, it.value)
        }.sortedWith(EntryComparator())
        val adapter = VinAdapter(requireContext(), vinItems) {
            // The result is subscribed with empty handlers, so success and errors are ignored
            // here. dismiss runs right away and does not wait for the fetch.
            router.fetch(
                requireActivity(),
                RequestPayload(
                    vin = it.vin,
                    link = link
                ),
                emptyList()
            ).subscribe({}, {})
            dismiss()
        }

        vinList.layoutManager = LinearLayoutManager(requireContext())
        vinList.adapter = adapter
        vinList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
    }

    // Most probable VIN first
    private class EntryComparator : Comparator<VinItem> {
        override fun compare(o1: VinItem, o2: VinItem): Int {
            // The arguments are swapped to get descending order. Ties return 0, and because
            // sortedWith is stable, tied entries keep their map order.
            return (o2.probability).compareTo(o1.probability)
        }
    }

    companion object
}
