package ru.tordalia.lanrano.ui.buy

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.tormenia.dialogs.GenericBottomSheetDialog
import core.PhotoUploader
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.databinding.FreeBuySuccessDialogBinding
import viewbinding.ViewBindingDelegate

/**
 * Bottom sheet shown after a purchase, with dragging turned off. Its button reports
 * BuySuccessClosed to the injected PhotoUploader and then closes the sheet. A dismiss listener on
 * the dialog also reports the event.
 */
class BuySuccessDialog : GenericBottomSheetDialog() {

    private val binding by ViewBindingDelegate(FreeBuySuccessDialogBinding::class.java, this)
    private val viewModel: PhotoUploader by inject()

    override val layoutId: Int = R.layout.free_buy_success_dialog

    override val isDraggable: Boolean = false

    /**
     * The view comes from the binding delegate, so the view passed in is not used.
     */
    override fun initView(view: View) = with(binding) {
        action.onClick {
            viewModel.dispatch(BuySuccessClosed)
            // Unlike dismiss, this does not throw if the host state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Report the close however the dialog gets dismissed
        return super.onCreateDialog(savedInstanceState).also {
            // The listener is attached to the Dialog that the base class created.
            it.setOnDismissListener { dialog -> viewModel.dispatch(BuySuccessClosed) }
        }
    }
}
