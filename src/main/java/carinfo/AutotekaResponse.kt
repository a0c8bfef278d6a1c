package carinfo

/** The car page's answer: its title and its fields (name, value). */
data class AutotekaResponse(val title: String? = null, val fields: List<Field>? = null) {
    data class Field(val name: String, val value: String? = null)
}
