package ru.dorlabex.data.ru.cynoria

/** The OSAGO price answer of a plate: its average policy price. */
data class CynoriaInfo(val averagePrice: String? = null)
