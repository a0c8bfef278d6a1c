package shared

/** A bound card, from the binding's outcome ("card-x" and the card's id). */
class HomeItem private constructor(private val cardId: String) {
    fun cardId(): String = cardId

    companion object {
        fun from(bindingData: String?): HomeItem? = bindingData?.takeIf { it.startsWith("card-x") }?.let(::HomeItem)
    }
}

/** The URL with a trailing slash, so that relative paths resolve below it. */
val String.urlNormalized: String get() = if (endsWith("/")) this else "$this/"
