package cars

/** The car the auto.ru page found for a plate: its photo and year. */
class CarInfo(private val image: String?, private val year: Int?) {
    fun imageUrl(): String? = image

    fun year(): Int? = year
}
