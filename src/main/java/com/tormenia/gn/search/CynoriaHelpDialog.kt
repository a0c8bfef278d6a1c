/*
 * Bottom sheet that displays the static help layout and closes when its close button is clicked,
 * with clicks throttled.
 */
package com.tormenia.gn.search

import android.view.View
import androidx.annotation.LayoutRes
import com.tormenia.dialogs.GenericBottomSheetDialog
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.tordalia.lanrano.R

class CynoriaHelpDialog : GenericBottomSheetDialog() {

    @LayoutRes
    override val layoutId: Int = R.layout.cynoria_help_dialog

    override fun initView(view: View) {
        view.findViewById<View>(R.id.closeBtn).setOnThrottledClickListener { dismiss() }
    }
}
