/*
 * Bottom sheet that lets the user confirm or cancel a request for one cynoria value. It sends a
 * Confirm or Cancel event onto the shared Rx subject named by the "rx-tag" argument, so whoever
 * subscribed with that tag receives the choice. When the account has a token, it also fetches and
 * shows the remaining request balance.
 */
package com.tormenia.gn.search

import core.SharedRxService
import shared.AccountRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.Subject
import android.view.View
import android.widget.TextView
import com.tormenia.api.ru.RuApiService
import com.tormenia.dialogs.GenericBottomSheetDialog
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.ext.toUnderlinedHtml
import ru.dorlabex.data.ru.cynoria.KartotekaHistoryItem
import ru.tordalia.lanrano.R

class CynoriaSourceDialog : GenericBottomSheetDialog() {

    private val apiService: RuApiService by inject()
    val limits: AccountRepository by inject()
    private val sharedRxService: SharedRxService by inject()
    /**
     * Resolved lazily on first click, so the arguments must already be set by then; a missing tag
     * falls back to "" instead of throwing.
     */
    val eventSubject: Subject<Any> by lazy { sharedRxService.subject(requireArguments().getString("rx-tag") ?: "") }
    /**
     * The dialog requires "extra_cynoria" and throws if it is missing.
     */
    private val cynoRia: String by lazy { requireArguments().getString("extra_cynoria")!! }

    override val layoutId: Int = R.layout.dialog_cynoria_source

    override fun initView(view: View) {
        view.findViewById<View>(R.id.btn_confirm).setOnThrottledClickListener {
            // Confirm emits before dismissing, while cancel dismisses first; either way exactly
            // one event per click reaches the subject.
            eventSubject.onNext(KartotekaHistoryItem.Confirm(cynoRia))
            dismiss()
        }
        view.findViewById<View>(R.id.btn_cancel).setOnThrottledClickListener {
            dismiss()
            eventSubject.onNext(KartotekaHistoryItem.Cancel(cynoRia))
        }
        view.findViewById<View>(R.id.tv_help).setOnThrottledClickListener {
            CynoriaHelpDialog().show(childFragmentManager, "help")
        }
        view.findViewById<TextView>(R.id.tv_help).text =
            "В чем разница баз?".toUnderlinedHtml(true)
        // The counter stays hidden unless the balance arrives, including when there is no token or
        // the request fails, since the error handler does nothing.
        view.findViewById<View>(R.id.tv_requests_left).visibility = View.GONE
        val account = limits.account()
        if (account.token() != null) {
            // The subscription is added to the base class's disposables, and results are moved to
            // the main thread because the handler updates views.
            disposables.add(
                apiService.getBallance(account.id()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ limit ->
                        view.findViewById<View>(R.id.tv_requests_left).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_requests_left).text = "Доступно запросов $limit шт."
                    }, { })
            )
        }
    }

    companion object

}
