package validation

/** A Russian plate: letter, three digits, two letters, a two- or three-digit region (Cyrillic letters that look Latin). */
fun String.isValidNumber(): Boolean = matches(Regex("[АВЕКМНОРСТУХ]\\d{3}[АВЕКМНОРСТУХ]{2}\\d{2,3}"))
