package com.tormenia.dialogs

fun DialogConfig.Builder.setPositiveText(text: CharSequence) = positiveText(text)
