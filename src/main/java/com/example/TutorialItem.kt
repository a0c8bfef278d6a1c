package com.example

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A page of the older tutorial: its picture (-1: none) and its title. */
data class TutorialItem(@DrawableRes val imageRes: Int, @StringRes val titleRes: Int)
