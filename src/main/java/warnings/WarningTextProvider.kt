package warnings

/** The header of the warnings section. */
object WarningTextProvider {
    fun getTexts(): List<String> = listOf("Обратите внимание", "ДТП, ограничения и розыск по данным ГИБДД")
}
