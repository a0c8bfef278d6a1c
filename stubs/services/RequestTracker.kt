/* Stand-in for the analytics tracking of the older screens' requests: it logs when a request
 * starts and when it succeeds. */
package com.example

import android.content.Context
import android.util.Log

object RequestTracker {
    fun onRequestStart(context: Context) {
        Log.d("RequestTracker", "request started: ${context.javaClass.simpleName}")
    }

    fun onRequestSuccess(context: Context) {
        Log.d("RequestTracker", "request succeeded: ${context.javaClass.simpleName}")
    }
}
