/*
 * String extensions for hashing, building a plate image address, checking VIN format and turning
 * base64 text into a Bitmap.
 */
package com.tormenia.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.regex.Pattern

fun String.md5(): String {
    val bytes = MessageDigest
        .getInstance("MD5")
        .digest(this.toByteArray(Charset.forName("UTF-8")))
    // Each byte becomes two uppercase hex digits, so the MD5 result is always 32 characters.
    return bytes.joinToString("") { "%02X".format(it.toInt() and 0xff) }
}

fun String.plateImageUrl(): String {
    return "https://plates.example/vin/reg_num_img/$this"
}

fun String?.isValidVin(): Boolean {
    // Length is checked before trim, so surrounding spaces count toward the 17, and null gives
    // false.
    return this
            ?.let { it.length == 17 && Pattern.compile("[a-zA-Z0-9- ]+").matcher(it.trim()).matches() }
            ?: false
}

fun String.decodeBase64Image(): Bitmap {
    // Only these three data-URI prefixes are stripped.
    val source = this
        .replace("data:image/jpeg;base64,", "")
        .replace("data:image/gif;base64,", "")
        .replace("data:image/png;base64,", "")
    val imageBytes = Base64.decode(source, Base64.DEFAULT)
    val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

    return decodedImage
}
