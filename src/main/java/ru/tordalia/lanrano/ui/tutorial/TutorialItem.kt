/*
 * Holds one tutorial page's image, text and image size.
 */
package ru.tordalia.lanrano.ui.tutorial

import androidx.annotation.DrawableRes

data class TutorialItem(
    @DrawableRes val imageRes: Int,
    val title: String,
    val description: String,
    val imageWidth: Int,
    val imageHeight: Int
)
