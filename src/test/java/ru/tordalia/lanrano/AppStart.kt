package ru.tordalia.lanrano

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.content.Intent
import android.app.Application

/**
 * The start command (see README): runs the program under Robolectric from its manifest, launches
 * the launcher activity, lets the main looper settle and prints the screen on top.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun start() {
        // the back end: the stub in stubs/api, which api.base.url points at
        api.CarCheckServer.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val component = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo!!
        val cls = Class.forName(component.name).asSubclass(Activity::class.java)
        var top: Activity = Robolectric.buildActivity(cls, launch).setup().get()
        while (true) {
            println("screen: ${top.javaClass.name}")
            val next = settle(top) ?: break
            val nextCls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            top = Robolectric.buildActivity(nextCls, next).setup().get()
        }
        println("application: ${app.javaClass.name}")
        println("activity on top: ${top.javaClass.name}")
        printTexts(top.window.decorView)
    }

    /** Lets the main looper settle while background work ends (2 s at most); the screen it opens, if any. */
    private fun settle(activity: Activity): Intent? {
        repeat(80) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        return null
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
