package zalvevo

/** Which equipment of the VIN to merge from the catalogues. */
data class ZalvevoMergeRequest(val vin: String, val options: List<String> = emptyList())
