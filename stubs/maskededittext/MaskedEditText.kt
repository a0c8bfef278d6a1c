/* Stand-in for the MaskedEditText widget library (br.com.sapereaude.maskedEditText, not served): an
   EditText whose rawText is what was typed, less the mask's separators. */
package br.com.sapereaude.maskedEditText

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MaskedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    val rawText: String get() = text.toString().filter(Char::isLetterOrDigit)
}
