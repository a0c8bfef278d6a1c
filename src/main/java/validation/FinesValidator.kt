package validation

/** Checks the fines form's fields: null when valid, else the error to show. */
class FinesValidator {
    fun validateCynoRia(cynoRia: String): String? = if (cynoRia.isValidNumber()) null else "Неверный госномер"

    fun validateSts(sts: String): String? = if (sts.matches(Regex("\\d{2}[\\dА-Я]{2}\\d{6}"))) null else "Неверный номер СТС"
}
