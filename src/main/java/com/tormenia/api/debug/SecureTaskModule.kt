/*
 * Inflates a debug view that shows the secure task value, lets it be overwritten and shows the
 * billing status. Each onCreateView call drops earlier subscriptions and binds a new one, so the
 * text field follows every value emitted by the task stream.
 */
package com.tormenia.api.debug

import S6.b_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormenia.api.databinding.DebugTaskModuleBinding
import core.BillingStorage
import io.reactivex.disposables.CompositeDisposable
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import securetask.SecureTaskDataRepository

class SecureTaskModule(
    private val dataSource: SecureTaskDataRepository,
    private val billingRepository: BillingStorage,
) : b_2() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val binding = DebugTaskModuleBinding.inflate(inflater, parent, false)
        // Clearing first stops subscriptions from an earlier view from writing into a stale
        // binding.
        disposables.clear()
        disposables.add(
            dataSource.observeTask().applySchedulers()
                .subscribe { binding.taskValue.setText(it.toString()) }
        )
        binding.save.setOnThrottledClickListener {
            // Text that is not an integer, such as "abc" or an empty field, saves 0.
            dataSource.saveTask(binding.taskValue.text.toString().toIntOrNull() ?: 0)
        }
        // Read once per inflation, so later billing changes appear only when the view is created
        // again.
        binding.billingValue.setText(billingRepository.billingStatus().toString())
        return binding.root
    }
}
