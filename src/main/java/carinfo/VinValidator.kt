package carinfo

/**
 * The VIN rules: a VIN is 17 letters and digits without I, O and Q; a shorter number (6 to 16
 * letters, digits and dashes) is a body number.
 */
object VinValidator {
    private val vinCode = Regex("[A-HJ-NPR-Z0-9]{17}")
    private val bodyNumber = Regex("[A-Z0-9-]{6,16}")

    fun isVinCode(vin: String): Boolean = vinCode.matches(vin)

    // a Russian plate: letter, three digits, two letters, region (the letters of both alphabets)
    private val plateNumber = Regex("[АВЕКМНОРСТУХABEKMHOPCTYX]\\d{3}[АВЕКМНОРСТУХABEKMHOPCTYX]{2}\\d{2,3}")

    fun isPlateNumber(number: String): Boolean = plateNumber.matches(number.uppercase())

    fun validate(vin: String): Boolean = isVinCode(vin) || bodyNumber.matches(vin)
}
