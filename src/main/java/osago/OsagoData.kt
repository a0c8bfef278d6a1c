package osago

/** The OSAGO check's result as the nsis.ru page's script posts it: the policies found, the car's VIN and plate. */
data class OsagoData(val policies: List<Map<String, Any?>> = emptyList(), val vin: String = "", val regPlate: String? = null)
