package com.example

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.tordalia.lanrano.utils.Utils

/** Told when the rating asked for has been given, so the rating bar can be used again. */
interface RatingCallback {
    fun resetRating()
}

/** The user's feedback: a low rating asks what went wrong, and a letter to support. */
object Feedback {
    fun requestRating(activity: Activity, callback: RatingCallback) {
        AlertDialog.Builder(activity)
            .setMessage("Что вам не понравилось? Напишите нам, и мы постараемся это исправить.")
            .setPositiveButton("Написать") { _, _ -> sendMail(activity) }
            .setNegativeButton("Не сейчас", null)
            .setOnDismissListener { callback.resetRating() }
            .show()
    }

    fun sendMail(activity: Activity) = Utils.sendMail(activity)
}
