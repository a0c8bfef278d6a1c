/*
 * Standalone helpers that turn strings into bitmaps, styled spans, MD5 hashes and Latin-letter
 * plate or VIN text; each returns a new value and leaves the receiver unchanged.
 */
package ru.dorlabex.arch.domain.common.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Base64
import androidx.annotation.ColorInt
import java.util.Locale

/**
 * Only the jpeg, gif and png data-URI prefixes are stripped; malformed Base64 throws, and bytes
 * that are not an image give null.
 */
fun String.toBitmap(): Bitmap? {
    val image = replace("data:image/jpeg;base64,", "")
        .replace("data:image/gif;base64,", "")
        .replace("data:image/png;base64,", "")
    val imageDataBytes = Base64.decode(image, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(imageDataBytes, 0, imageDataBytes.size)
}

fun CharSequence.makeBold(): SpannableString {
    return SpannableString(this).apply {
        // The span covers the whole text; INCLUSIVE_EXCLUSIVE extends the style to text inserted
        // at the start but not at the end.
        setSpan(
            StyleSpan(Typeface.BOLD), 0, this@makeBold.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * Example: "" and " - " give null, while "  " is returned unchanged because it is neither empty
 * nor a trimmed dash.
 */
fun String.nullIfEmptyOrDash(): String? =
    if (isEmpty() || trim() == "-") null
    else this

fun String.withHttpsPrefix(): String =
    if (startsWith("//")) "https:$this" else this

@Suppress("MagicNumber")
fun String.md5(): String {
    val digest = java.security.MessageDigest.getInstance("MD5")
    val bytes = digest.digest(toByteArray(Charsets.UTF_8))
    // Masking with 0xFF stops negative bytes from sign-extending, so -1 prints as FF; the result
    // is 32 upper-case hex digits.
    return bytes.joinToString("") { "%02X".format(0xFF and it.toInt()) }
}

fun String.removeSpaces(): String = replace(" ", "")

fun String.buildRegNumImageUrl(): String = "https://api.example/vin/reg_num_img/$this"

/**
 * Upper-casing comes first so lower-case input is caught; Cyrillic letters shaped like Latin plate
 * letters then become the Latin ones, and all other characters pass through.
 */
fun String.toLatinPlateNumber(): String = uppercase(Locale.ENGLISH).map { char ->
    when (char) {
        'А' -> 'A'
        'В' -> 'B'
        'С' -> 'C'
        'Е' -> 'E'
        'К' -> 'K'
        'М' -> 'M'
        'Н' -> 'H'
        'О' -> 'O'
        'Р' -> 'P'
        'Т' -> 'T'
        'У' -> 'Y'
        'Х' -> 'X'
        else -> char
    }
}.joinToString("")

/**
 * Uses a smaller table than the plate version, so three more Cyrillic letters stay unconverted.
 */
fun String.toLatinVinCode(): String = uppercase(Locale.ENGLISH).map { char ->
    when (char) {
        'А' -> 'A'
        'Е' -> 'E'
        'М' -> 'M'
        'Н' -> 'H'
        'Р' -> 'P'
        'С' -> 'C'
        'Т' -> 'T'
        'Х' -> 'X'
        'В' -> 'B'
        else -> char
    }
}.joinToString("")

/**
 * The string is parsed as HTML, so markup inside it is interpreted rather than shown.
 */
@Suppress("DEPRECATION")
fun String.toUnderlinedHtml(italic: Boolean = false): CharSequence = if (italic) {
    Html.fromHtml("<u><i>" + this + "</i></u>")
} else {
    Html.fromHtml("<u>" + this + "</u>")
}

fun CharSequence.underline(): SpannableString {
    val spannableString = SpannableString(this)
    spannableString.setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannableString
}

fun CharSequence.colorize(@ColorInt color: Int): SpannableString {
    val spannableString = SpannableString(this)
    spannableString.setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return spannableString
}

fun String?.appendSuffix(suf: String) =
    if (isNullOrBlank()) null else "$this $suf"
