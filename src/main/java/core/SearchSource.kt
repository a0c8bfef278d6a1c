package core

/** One source of the plate search as the remote config lists it, in the order they are tried. */
data class SearchSource(val id: String, val isEnabled: Boolean? = true, val isRequestMode: Boolean? = false)
