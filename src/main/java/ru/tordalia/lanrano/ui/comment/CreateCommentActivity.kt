package ru.tordalia.lanrano.ui.comment

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tormenia.api.ru.RuApiService
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor
import ru.tordalia.lanrano.R

/** Writes a comment on a car (extras "extra_vin", "extra_title") and posts it to the back end. */
class CreateCommentActivity : AppCompatActivity() {

    private val api: RuApiService by inject()

    private val cache: CacheInteractor by inject()

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_comment)
        val title = intent.getStringExtra("extra_title").orEmpty()
        findViewById<TextView>(R.id.commentTitle).text = title
        findViewById<TextView>(R.id.commentSend).setOnThrottledClickListener {
            val text = findViewById<EditText>(R.id.commentText).text.toString()
            val vin = intent.getStringExtra("extra_vin").orEmpty()
            // The car's cached comments are dropped, so the report asks the back end again and shows this one.
            disposables.add(api.postComment(vin, title, text).flatMap { cache.removeResponse(vin, "car-comments").toSingleDefault(it) }.applySchedulers()
                .subscribe({ finish() }, { findViewById<EditText>(R.id.commentText).error = getString(R.string.report_failed) }))
        }
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
