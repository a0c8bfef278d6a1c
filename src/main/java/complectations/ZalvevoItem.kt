package complectations

/** A complectation the car may have: its key in the merge answer, its name and its page. */
data class ZalvevoItem(val url: String, val key: String, val value: String)
