package common

import android.os.Handler
import android.os.Looper
import support.ActionRunner
import util.ResultsRunner

/** A text to show, given as it is. */
class Text private constructor(private val value: String) {
    override fun toString() = value

    companion object {
        fun of(value: String?): Text = Text(value.orEmpty())
    }
}

/** Runs blocks on the main thread: post always queues them; execute runs them at once when called there. */
class MainThreadRunner : ResultsRunner, ActionRunner {
    private val handler = Handler(Looper.getMainLooper())

    override fun post(block: () -> Unit) {
        handler.post(block)
    }

    override fun execute(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
