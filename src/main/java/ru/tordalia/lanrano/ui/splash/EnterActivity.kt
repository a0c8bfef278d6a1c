package ru.tordalia.lanrano.ui.splash

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.tordalia.lanrano.R

/** The enter screen: the app's name and the terms of its subscriptions. */
open class EnterActivity : AppCompatActivity() {

    open fun blackStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enter)
        if (blackStatusBar()) window.statusBarColor = Color.BLACK
    }
}
