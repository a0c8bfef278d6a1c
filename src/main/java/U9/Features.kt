package U9

/** The optional features are off in this flavour. */
fun isFeatureEnabled(): Boolean = false
