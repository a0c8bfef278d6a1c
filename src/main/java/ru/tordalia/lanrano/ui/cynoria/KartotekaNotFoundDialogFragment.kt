/*
 * Bottom sheet that logs the analytics event grz_noresult_search_view in onCreate, and whose
 * action button sends KartotekaNotFoundAction on the injected RxBus and then closes the sheet.
 */
package ru.tordalia.lanrano.ui.cynoria

import core.RxBus
import viewbinding.ViewBindingDelegate

import android.os.Bundle
import android.view.View

import com.tormenia.dialogs.GenericBottomSheetDialog

import org.koin.android.ext.android.inject

import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.general.databinding.KartotekaNotFoundDialogBinding

class KartotekaNotFoundDialogFragment : GenericBottomSheetDialog() {

    override val layoutId: Int = R.layout.kartoteka_not_found_dialog

    private val model: RxBus by inject()
    private val analytics: ExtAnalyticsInteractor by inject()
    val binding by ViewBindingDelegate(KartotekaNotFoundDialogBinding::class.java, this)

    override fun initView(view: View) {
        binding.action.setOnThrottledClickListener {
            // The action is sent before the dismiss call, so it goes out even though the sheet is
            // closing.
            model.send(KartotekaNotFoundAction)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again whenever the fragment is recreated, for example after a rotation, so
        // one visible sheet can log this event twice.
        analytics.trackEvent("grz_noresult_search_view", emptyMap())
    }
}
