/*
 * Shows the question from the "message" extra and, below it, the back end's answer, rendered as
 * HTML once it arrives; onDestroy clears the request's subscription.
 */
package com.auto.gpt

import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tormenia.api.ru.RuApiService
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.applySchedulers

/** The GPT expert's answer to the chosen topic's question (extra "message"), asked of the back end. */
class GptExpertChatActivity : AppCompatActivity() {

    private val api: RuApiService by inject()

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gpt_expert_chat)
        // A missing extra becomes an empty string, which is still shown and sent.
        val message = intent.getStringExtra("message").orEmpty()
        findViewById<TextView>(R.id.question).text = message
        val answer = findViewById<TextView>(R.id.answer)
        answer.setText(R.string.report_loading)
        // The body is read as text and its line breaks are turned into <br>, since HTML rendering
        // would otherwise fold them into spaces; any error shows the failure text instead.
        disposables.add(api.askChatGpt(message).map { it.string() }.applySchedulers().subscribe(
            { answer.text = Html.fromHtml(it.replace("\n", "<br>")) },
            { answer.setText(R.string.report_failed) },
        ))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
