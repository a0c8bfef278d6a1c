package com.tormenia.adapters.details.delegates

import android.view.LayoutInflater
import com.squareup.picasso.Picasso
import com.tormenia.adapters.details.HeaderVH
import com.tormenia.adapters.details.R

/** Large text row (view type 3), drawn by HeaderVH like the small text rows. */
internal fun bigTextAdapterDelegate(layoutInflater: LayoutInflater, picasso: Picasso)
    = createDelegate(layoutInflater, picasso, 3, R.layout.lanmeno_details_item_big_text){ HeaderVH(it) }
