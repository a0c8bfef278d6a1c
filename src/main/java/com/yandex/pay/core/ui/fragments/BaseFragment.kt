/*
 * Base for the SDK fragments: each subclass gets the activity-scoped MainViewModel and a
 * header-visibility hook that defaults to hidden.
 */
package com.yandex.pay.core.ui.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.yandex.pay.core.viewmodels.BaseViewModel
import com.yandex.pay.core.viewmodels.MainViewModel

internal abstract class BaseFragment<VM : BaseViewModel> : Fragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    val mainViewModel by activityViewModels<MainViewModel>()

    open fun isHeaderVisible(): Boolean = false
}
