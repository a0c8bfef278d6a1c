/*
 * Parses JSON into an instance of the given class with a new Gson on each call.
 */
package ru.tordalia.lanrano.utils

import com.google.gson.Gson

object GsonUtils {
    @JvmStatic
    fun fromJson(json: String?, type: Class<*>): Any? = Gson().fromJson(json, type)
}
