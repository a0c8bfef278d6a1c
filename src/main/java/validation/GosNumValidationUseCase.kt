package validation

/** Checks a typed plate: null when it is a Russian plate, else the error to show. */
class GosNumValidationUseCase {
    fun validate(cynoria: String): Throwable? =
        if (cynoria.isValidNumber()) null else IllegalArgumentException("Неверный госномер: $cynoria")
}
