package core

/** A shown dialog whose message can change while it is up. */
interface DialogWrapper {
    fun isShowing(): Boolean
    fun updateMessage(message: String)
    fun dismiss()
    fun show()
}
