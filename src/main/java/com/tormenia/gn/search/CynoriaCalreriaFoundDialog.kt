/*
 * Bottom sheet that shows a found car and reports the user's choice back over a tagged Rx subject.
 * The caller passes a tag and a CarInfo in the arguments. Each button pushes an ActionListener
 * carrying that CarInfo into the subject for that tag and then dismisses, so whoever subscribed to
 * the same tag, such as FoundFlow, decides what happens next.
 */
package com.tormenia.gn.search

import android.view.View
import com.tormenia.dialogs.GenericBottomSheetDialog
import com.tormenia.gn.search.databinding.CynoriaCalreriaFoundDialogBinding
import calreria.CarInfo
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import core.SharedRxService
import ru.tordalia.lanrano.R
import viewbinding.ViewBindingDelegate

class CynoriaCalreriaFoundDialog : GenericBottomSheetDialog() {

    private val rxService by inject<SharedRxService>()

    private val rxTag by lazy { arguments?.getString("arg:tag") ?: "" }
    /**
     * Throws if the dialog is created without a CarInfo under this key.
     */
    private val data by lazy { arguments?.getParcelable<CarInfo>("arg:data")!! }
    private val binding by ViewBindingDelegate(CynoriaCalreriaFoundDialogBinding::class.java, this)

    override val layoutId: Int = R.layout.cynoria_calreria_found_dialog

    override fun initView(view: View) {
        // A non-null VIN is shown with the VIN label; otherwise the body number is shown with its
        // own label.
        binding.message.text = data.vin
            ?.let {
                resources.getString(R.string.cynoria_calreria_found, it, data.model, "VIN")
            } ?: resources.getString(
            R.string.cynoria_calreria_found,
            data.bodyNumber,
            data.model,
            "номер кузова"
        )
        binding.rsaRequest.setOnThrottledClickListener {
            rxService.subject(rxTag).onNext(ActionListener.RsaRequest(data))
            dismissAllowingStateLoss()
        }
        binding.continueBtn.setOnThrottledClickListener {
            rxService.subject(rxTag).onNext(ActionListener.Continue(data))
            dismissAllowingStateLoss()
        }
    }

    companion object
}
