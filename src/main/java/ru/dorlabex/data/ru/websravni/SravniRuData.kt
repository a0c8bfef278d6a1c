package ru.dorlabex.data.ru.websravni

/** What sravni.ru's car-info request answers for a plate. */
data class JSAutoInfoDataStruct(
    val vin: String = "",
    val bodyNumber: String? = null,
    val document: Document? = null,
    val model: Named? = null,
    val power: Int? = null,
    val brand: Named? = null,
    val year: Int? = null,
    val carNumber: String? = null,
) {
    data class Document(val series: String? = null, val number: String? = null, val documentType: String? = null)
    data class Named(val name: String? = null)
}

/** What sravni.ru's quick price request answers. */
data class JSCarPriceDataStruct(val median: Long? = null)

/** A page request the intercept script posts back: its address and its answer. */
data class InterceptedResponse(val url: String = "", val content: String = "")

/** A message of sravni.ru's page script: the request's method and its JSON answer. */
data class WebSravniMessage(val method: String, val data: String)
