/*
 * Shows a plate's mileage history. The plate and VIN come in as extras set by start; the plate
 * alone is sent to the injected client, and each answer entry becomes one inflated text row, with
 * one fallback row for no entries or a failure.
 */
package ru.tordalia.lanrano.ui.cynoria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tormenia.api.ValdeniaClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import ru.tordalia.lanrano.R

/** The plate's report: the car's mileage as the plate report service (Valdenia) has seen it, one date a row. */
class ValdeniaActivity : AppCompatActivity() {

    private val client: ValdeniaClient by inject()

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_valdenia)
        setTitle(R.string.valdenia_title)
        val number = intent.getStringExtra(EXTRA_NUMBER).orEmpty()
        // Missing extras become empty strings, so a plate with no VIN still shows, followed by two
        // spaces.
        findViewById<TextView>(R.id.valdeniaCar).text = listOf(number, intent.getStringExtra(EXTRA_VIN).orEmpty()).joinToString("  ")
        val rows = findViewById<LinearLayout>(R.id.valdeniaRows)
        // The request runs on the IO scheduler, and rows are added on the main thread, where views
        // may be changed.
        disposables.add(client.fetchReport(number).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                val entries = answer.payload?.entries.orEmpty()
                // A null payload or null entries count as empty and give the single not-found row;
                // otherwise each entry gives "date: value км".
                if (entries.isEmpty()) addRow(rows, getString(R.string.report_not_found))
                entries.forEach { addRow(rows, "${it.date}: ${it.value} км") }
            }, { addRow(rows, getString(R.string.report_failed)) }))
    }

    private fun addRow(rows: LinearLayout, text: String) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it; addView then adds it once.
        val row = layoutInflater.inflate(R.layout.item_report_field, rows, false) as TextView
        row.text = text
        rows.addView(row)
    }

    override fun onDestroy() {
        // Disposing on destroy stops a late answer from adding rows to a destroyed screen.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_NUMBER = "extra_number"
        private const val EXTRA_VIN = "extra_vin"

        /**
         * The extras' keys are private, so other screens open this one through start.
         */
        fun start(context: Context, number: String, vin: String) {
            context.startActivity(Intent(context, ValdeniaActivity::class.java).putExtra(EXTRA_NUMBER, number).putExtra(EXTRA_VIN, vin))
        }
    }
}
