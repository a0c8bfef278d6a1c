/*
 * Base for the app's bottom sheets. It inflates layoutId, applies isDraggable to the sheet's
 * behavior, then passes the new view to initView. Subscriptions added to disposables are cleared
 * when the view is destroyed.
 */
package com.tormenia.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable

/** Base of the app's bottom sheets: a layout, its set-up in initView, and the sheet's subscriptions. */
abstract class GenericBottomSheetDialog : BottomSheetDialogFragment() {

    abstract val layoutId: Int

    open val isDraggable: Boolean = true

    val disposables = CompositeDisposable()

    abstract fun initView(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = isDraggable
        // Called after the draggable flag is applied, so initView works with a sheet whose
        // behavior is already set.
        initView(view)
    }

    override fun onDestroyView() {
        // Uses clear rather than dispose, so the same CompositeDisposable still accepts
        // subscriptions if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }
}
