/*
 * Dialog that lets the user pick a free or a paid source for the string it was created with,
 * dismissing itself and publishing a SourceSelectedEvent on the bus. The help label opens
 * CynoriaHelpDialog, and a subtitle with the remaining request count appears only after the API
 * answers for a signed-in user.
 */
package com.tormenia.dialogs

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.api.ApiService
import app.base.bus.RxBus
import app.base.data.auth.AuthProvider
import app.base.main.BaseDialogFragment
import app.base.main.R
import app.base.main.SourceSelectedEvent
import app.base.ui.common.ProgressActivity
import app.base.ui.common.setVisible
import common.android.kit.text.style.underlined
import common.android.kit.views.onClick
import io.reactivex.android.schedulers.AndroidSchedulers

class CynoriaSourceDialog : BaseDialogFragment() {
    /**
     * These three must be assigned before initView runs, because reading an unset lateinit
     * property throws.
     */
    lateinit var authProvider: AuthProvider
    lateinit var rxBus: RxBus
    lateinit var apiService: ApiService

    companion object {
        /**
         * Both source clicks read the string back under the same key, and if it is missing they
         * send an empty string.
         */
        fun newInstance(cynoria: String): CynoriaSourceDialog {
            val fragment = CynoriaSourceDialog()
            val args = Bundle()
            args.putString("extra_cynoria", cynoria)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * After the base call, a host that is a ProgressActivity has its progress hidden, and other
     * hosts are left as they are.
     */
    override fun N0() {
        super.N0()
        (activity as? ProgressActivity)?.hideProgress()
    }

    override val layoutId = R.layout.dialog_cynoria_source

    override fun initView(view: View) {
        view.findViewById<RelativeLayout>(R.id.free_source).onClick {
            dismiss()

            // Source 1 is the free tile, and the paid tile's handler sends 2.
            rxBus.publish(SourceSelectedEvent(1, arguments?.getString("extra_cynoria") ?: ""))
        }
        view.findViewById<RelativeLayout>(R.id.paid_source).onClick {
            dismiss()

            rxBus.publish(SourceSelectedEvent(2, arguments?.getString("extra_cynoria") ?: ""))
        }
        view.findViewById<TextView>(R.id.help).onClick {
            activity?.let {
                CynoriaHelpDialog().show(it.supportFragmentManager, "help")
            }
        }
        view.findViewById<TextView>(R.id.help).text = "В чем разница баз?".underlined(true)

        // The subtitle stays hidden if there is no token or the request fails, since the error
        // handler does nothing.
        view.findViewById<TextView>(R.id.subtitle).setVisible(false)

        // the remaining request count is only requested for a signed-in user
        authProvider.currentAuth().also { f -> f.token?.let {
            disposables().add(apiService.availableRequests(f.userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        showRequestsLeft(view, it)
                    }, { }))
        } }
    }

}

private fun showRequestsLeft(item: View, integer: Int?) {
    item.findViewById<TextView>(R.id.subtitle).setVisible(true)

    item.findViewById<TextView>(R.id.subtitle).text = "Доступно запросов $integer шт."
}
