/*
 * Base screen that hosts a fragment supplied by a subclass for a VIN request. It reads the
 * RequestPayload from the intent extra under vinKey and closes at once if it is absent. Otherwise
 * it puts a copy, with the VIN passed through toLatinVinCode, into the new fragment's arguments
 * under the same key. The toolbar serves as the action bar, and its home arrow leads to back
 * navigation.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.os.Bundle
import android.view.MenuItem
import request.RequestPayload
import ru.dorlabex.arch.domain.common.ext.toLatinVinCode
import ru.dorlabex.pres.base.BaseActivity
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.general.databinding.BaseActivityVinResultBinding

abstract class GeneralVinResultActivity : BaseActivity() {

    protected abstract fun createFragment(): CommonFragment
    override fun canFinishWithData(): Boolean {
        return false
    }

    private val binding by lazy {
        BaseActivityVinResultBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val request = intent.getSerializableExtra(vinKey) as RequestPayload?
        if (request == null) {
            finish()
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        val container: Int = R.id.fragment_container
        // A new fragment is created on every onCreate, including after recreation, and replace()
        // removes any fragment already in the container.
        createFragment().apply {
            arguments = Bundle().apply {
                putSerializable(
                    vinKey, request.copy(vin = request.vin.toLatinVinCode())
                )
            }
        }.let { transaction.replace(container, it) }
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Done in onPostCreate, after onCreate has installed the toolbar as the action bar, so the
        // title lands on a bar that exists.
        supportActionBar?.title = getString(R.string.vin_result_title)
    }

    companion object {
        const val vinKey = "vin_request"
    }
}
