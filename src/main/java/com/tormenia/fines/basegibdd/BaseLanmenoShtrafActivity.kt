/*
 * Hosts BasegibddShtrafFragment in ViewIds.container and finishes with RESULT_OK as soon as a
 * FinesResult comes through rxBus. The "extra:from:sections" flag passes unchanged from the
 * launching intent to the fragment's arguments.
 */
package com.tormenia.fines.basegibdd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.tormenia.fines.ViewIds
import com.tormenia.fines.databinding.BasegibddActivityShtrafBinding
import com.tormenia.models.lanmeno.FinesResult

import ru.dorlabex.pres.base.BaseActivity

class BaseLanmenoShtrafActivity : BaseActivity() {
    private val binding: BasegibddActivityShtrafBinding by lazy {
        BasegibddActivityShtrafBinding.inflate(layoutInflater)
    }

    /**
     * Events of any other type are ignored and the activity stays open. A FinesResult goes back to
     * the caller under "result:fines", and the cast needs it to be Parcelable.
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
        // Defaults to false when the launcher set no such extra.
        val fromSections = intent.getBooleanExtra("extra:from:sections", false)
        supportFragmentManager.beginTransaction().apply {
            p(
                ViewIds.container,
                BasegibddShtrafFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("extra:from:sections", fromSections)
                    }
                }
            )
            i()
        }

        compositeDisposable.b(
            rxBus.toObservable().subscribe { result ->
                finishWithResult(result = result)
            }
        )
    }
}
