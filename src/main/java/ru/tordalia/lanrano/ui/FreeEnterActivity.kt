/*
 * Opening screen based on EnterActivity. After the base setup, it builds the purchase terms text
 * from two string resources. The prefix is set in bold, and the suffix in bold with a fixed
 * colour. Both pieces are joined in one SpannableStringBuilder and shown in tv_purchases_terms.
 */
package ru.tordalia.lanrano.ui

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.splash.EnterActivity

class FreeEnterActivity : EnterActivity() {

    override fun blackStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // This class sets no layout itself, so the view lookup below depends on running after the
        // base onCreate.
        super.onCreate(savedInstanceState)
        val tvPurchasesTerms = findViewById<TextView>(R.id.tv_purchases_terms)

        val sb = SpannableStringBuilder()

        SpannableString(getString(R.string.free_enter_local_subscription_terms_prefix)).run {
            // The span covers the whole piece, from 0 to length. INCLUSIVE_EXCLUSIVE makes text
            // inserted at its start take the style, while text added at its end does not.
            setSpan(
                CalligraphyTypefaceSpan(Typeface.DEFAULT_BOLD),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Appending a Spanned to the builder keeps its spans. The suffix added next is
            // therefore styled on its own.
            sb.append(this)
        }

        SpannableString(getString(R.string.free_enter_local_subscription_terms_suffix)).run {
            setSpan(
                CalligraphyTypefaceSpan(Typeface.DEFAULT_BOLD),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Two spans on the same range stack, so the suffix gets both the bold face and the
            // colour.
            setSpan(
                ForegroundColorSpan(Color.parseColor("#085895")),
                0,
                length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sb.append(this)
        }

        tvPurchasesTerms.text = sb

    }
}
