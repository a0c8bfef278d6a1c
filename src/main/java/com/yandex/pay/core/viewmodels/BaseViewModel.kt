package com.yandex.pay.core.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The base of the pay sheet's view models. */
internal abstract class BaseViewModel(application: Application) : AndroidViewModel(application)
