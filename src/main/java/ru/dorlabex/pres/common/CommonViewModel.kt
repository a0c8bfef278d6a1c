/*
 * An empty view model, with no state or behaviour of its own.
 */
package ru.dorlabex.pres.common

import androidx.lifecycle.ViewModel

class CommonViewModel : ViewModel()
