/*
 * Backs the 3-D Secure page: HeaderPresenter puts a close action on the header, and both that
 * action and close return control through MainViewModel.goBack, with Factory supplying the shared
 * MainViewModel.
 */
package com.yandex.pay.core.viewmodels

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yandex.pay.core.ui.views.presenters.HeaderPresenter
import contracts.IHeaderView

/** The 3-D Secure page: its header's back button leaves it. */
internal class Confirm3DSViewModel(application: Application, private val mainViewModel: MainViewModel) : BaseViewModel(application) {
    private val headerPresenter = HeaderPresenter()

    fun setHeader(header: IHeaderView) = headerPresenter.present(HeaderPresenter.Payload.Close(::close), header)

    fun close() = mainViewModel.goBack()

    /**
     * Returns a Confirm3DSViewModel for any requested class; the cast is unchecked.
     */
    internal class Factory(private val application: Application, private val mainViewModel: MainViewModel) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = Confirm3DSViewModel(application, mainViewModel) as T
    }
}
