/*
 * Base screen for entering a VIN or body number. It inflates the layout, binds the views and
 * shifts the check block down in proportion to screen height. The text field stays unfocusable
 * until tapped, so the keyboard appears only on demand. The check button runs the text through
 * isValidVin, which puts an error on the field for the first rule that fails and returns false.
 * Only input that passes every rule reaches the subclass through onVinValid.
 */
package ru.tordalia.lanrano.activity

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.BaseActivity
import ru.likemobile.checkauto.R
import java.util.regex.Pattern

abstract class BaseVinActivity : BaseActivity() {

    @BindView(R.id.etVin_AV)
    lateinit var etVin: EditText
    @BindView(R.id.llCheck_AV)
    lateinit var llCheck: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vin)
        ButterKnife.bind(this)

        setToolbarTitle("Проверка по vin/№ кузова")

        adjustCheckLayoutMargins()

        // The field starts unfocusable so the screen opens without raising the keyboard. The first
        // tap enables touch focus, takes focus and asks for the keyboard.
        etVin.isFocusable = false
        etVin.setOnClickListener {
            etVin.isFocusableInTouchMode = true
            etVin.requestFocus()
            showSoftKeyboard()
        }
    }

    private fun adjustCheckLayoutMargins() {
        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)

        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // The top margin is a third of the display height minus 64dp. For example, 1920px at
        // density 3 gives 640 − 192 = 448px.
        layoutParams.setMargins(0,
                size.y / 3 - (64 * resources.displayMetrics.density).toInt(),
                0, 0)
        llCheck.layoutParams = layoutParams
    }

    private fun showSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etVin, InputMethodManager.SHOW_IMPLICIT)
    }

    @OnClick(R.id.tvCheck_AV)
    fun checkVin() {
        val vin = etVin.text.toString()
        if (isValidVin(vin)) {
            onVinValid(vin)
        }
    }

    fun isValidVin(vinString: String): Boolean {
        // Trimming drops every character at or below space, so whitespace-only input fails here,
        // before any other rule.
        if (vinString.trim { it <= ' ' }.isEmpty()) {
            etVin.error = getString(R.string.fail_vin)
            return false
        }
        // Only the uppercase letter O is tested, on the untrimmed string. Because this runs before
        // the pattern check, its message takes precedence over the generic one.
        if (vinString.contains("O")) {
            etVin.error = getString(R.string.hint_number_car_o)
            return false
        }
        // matches() requires the whole trimmed string to consist of Latin letters, digits, hyphens
        // or spaces. "AB-12 3" passes; any Cyrillic letter fails.
        if (!matchesPattern("[a-zA-Z0-9- ]+", vinString.trim { it <= ' ' })) {
            etVin.error = getString(R.string.hint_number_vin_not_correct)
            return false
        }
        return true
    }

    abstract fun onVinValid(vin: String)

    private fun matchesPattern(regex: String, input: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(input)
        return matcher.matches()
    }
}
