/*
 * Shows FreeShtrafFragment in R.id.container and passes on the "extra:from:sections" flag from the
 * intent. Closes with RESULT_OK once a FinesResult is posted to rxBus, and any other event leaves
 * the activity open.
 */
package com.tormenia.fines.free

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.tormenia.fines.R
import com.tormenia.fines.databinding.FreeActivityShtrafBinding
import com.tormenia.models.lanmeno.FinesResult

import ru.dorlabex.pres.base.BaseActivity

class FreeShtrafActivity : BaseActivity() {

    private val binding: FreeActivityShtrafBinding by lazy {
        FreeActivityShtrafBinding.inflate(layoutInflater)
    }

    /**
     * The result is returned under "result:fines", and the Parcelable cast requires FinesResult to
     * implement Parcelable.
     */
    private fun finishWithResult(result: Any) {
        if (result is FinesResult) {
            val resultIntent = Intent()
            resultIntent.putExtra("result:fines", result as Parcelable)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupBackButton()

        val fromSections = intent.getBooleanExtra("extra:from:sections", false)

        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container,
                FreeShtrafFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("extra:from:sections", fromSections)
                    }
                }
            )
            // commit() only schedules the transaction, so the fragment is attached after onCreate
            // returns rather than at this point.
            commit()
        }

        // Subscribes to every event, and finishWithResult does the filtering by type.
        compositeDisposable.add(
            rxBus.events().subscribe { result ->
                finishWithResult(result = result)
            }
        )
    }

}
