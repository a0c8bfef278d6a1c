package widgets

/** What a subscription button shows: its plan, its price, and a lead line (none when null). */
data class ButtonState(val header: String, val price: CharSequence, val leadText: String?)
