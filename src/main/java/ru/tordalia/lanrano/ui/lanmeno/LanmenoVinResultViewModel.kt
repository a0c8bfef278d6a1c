/*
 * Declares no state or behaviour beyond what ViewModel itself provides.
 */
package ru.tordalia.lanrano.ui.lanmeno

import androidx.lifecycle.ViewModel

class LanmenoVinResultViewModel : ViewModel()
