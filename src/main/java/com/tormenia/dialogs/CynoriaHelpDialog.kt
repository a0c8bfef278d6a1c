package com.tormenia.dialogs

import android.view.View
import android.widget.ImageView
import app.base.main.BaseDialogFragment
import app.base.main.R
import common.android.kit.views.onClick

class CynoriaHelpDialog : BaseDialogFragment() {
    override val layoutId = R.layout.dialog_cynoria_help

    override fun initView(view: View) {
        // dialog_cynoria_help must contain a view with id close for this lookup to find it.
        view.findViewById<ImageView>(R.id.close).onClick {
            dismiss()
        }
    }
}
