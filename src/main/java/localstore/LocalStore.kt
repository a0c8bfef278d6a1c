package localstore

import android.content.Context
import com.google.gson.Gson

/** Objects kept as JSON in the app's local store. */
class LocalStore(context: Context, private val gson: Gson) {
    private val prefs = context.getSharedPreferences("local_store", Context.MODE_PRIVATE)

    fun <T> get(key: String, type: Class<T>): T? = prefs.getString(key, null)?.let { gson.fromJson(it, type) }

    fun put(key: String, value: Any) = prefs.edit().putString(key, gson.toJson(value)).apply()
}
