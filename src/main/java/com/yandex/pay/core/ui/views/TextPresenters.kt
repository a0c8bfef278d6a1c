package com.yandex.pay.core.ui.views

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.yandex.pay.core.extensions.setVisible

/** Shows an error under the card form; no error hides the text. */
internal class ErrorTextPresenter(private val textView: TextView) {
    fun present(error: String?) {
        textView.text = error
        textView.setVisible(error != null)
    }
}

/** A text whose links open when tapped. */
internal class TextViewWrapper(private val textView: TextView) {
    fun setText(text: CharSequence) {
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
