/*
 * Shows the payment page for the session PaymentSession.pending held when the activity was made,
 * and charges the card from the button. A successful charge answers the session with LanmenoMode
 * and closes with RESULT_OK; a failed one re-enables the button for another try.
 */
package com.tormenia.platform

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cardpay.CardPayment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ru.tordalia.lanrano.R

/** The card-payment page: the plan and its price; paying answers the payment, leaving it answers PurchaseFailed. */
class ProxyActivity : AppCompatActivity() {
    private val disposables = CompositeDisposable()
    private val session = PaymentSession.pending

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a pending session there is nothing to pay for, so the page closes at once, and
        // onDestroy then has no session to answer.
        val plan = session?.plan ?: return finish()
        val pay = Button(this).apply { id = R.id.card_payment_button; text = getString(R.string.card_payment_pay, plan.amount) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@ProxyActivity).apply { text = plan.description })
            addView(pay)
        })
        pay.setOnClickListener {
            // Disabled while a charge runs so a second press cannot start another charge.
            pay.isEnabled = false
            disposables.add(CardPayment.charge(plan.amount, plan.description).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id -> session.complete(LanmenoMode(id)); setResult(RESULT_OK); finish() }, { pay.isEnabled = true }))
        }
    }

    override fun onDestroy() {
        disposables.clear()
        // Left without paying: the payment fails (an answer given already stays).
        if (isFinishing) session?.complete(PurchaseFailed)
        super.onDestroy()
    }
}
