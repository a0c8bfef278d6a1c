package ru.tordalia.lanrano.fragment

import androidx.fragment.app.Fragment

/** Base of the sale contract's pages. */
open class EnvFragment : Fragment()
