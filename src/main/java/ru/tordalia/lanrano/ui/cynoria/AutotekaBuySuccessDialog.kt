/*
 * Bottom sheet with isDraggable set to false and an action button that dispatches
 * AutotekaBuySuccessAction to the injected PhotoUploader and then closes the sheet.
 */
package ru.tordalia.lanrano.ui.cynoria

import core.PhotoUploader
import viewbinding.ViewBindingDelegate

import android.view.View

import com.tormenia.dialogs.GenericBottomSheetDialog

import org.koin.android.ext.android.inject

import ru.dorlabex.arch.domain.common.ext.onClick
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.general.databinding.AutotekaBuySuccessDialogBinding

class AutotekaBuySuccessDialog : GenericBottomSheetDialog() {

    override val layoutId = R.layout.autoteka_buy_success_dialog

    override val isDraggable = false

    private val model: PhotoUploader by inject()
    val binding by ViewBindingDelegate(AutotekaBuySuccessDialogBinding::class.java, this)

    override fun initView(view: View) {
        binding.action.onClick {
            model.dispatch(AutotekaBuySuccessAction)
            // The action is dispatched before the sheet closes, and dismissAllowingStateLoss still
            // closes it if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
    }
}
