/*
 * Debug panel whose four switches each mirror one boolean setting of ExpertReportDebugStorage.
 * Each setting is wired both ways: a subscription keeps the switch's checked state equal to the
 * stored value, and a click writes the negation of the current stored value. All subscriptions
 * share one CompositeDisposable held by the module.
 */
package com.tormenia.report.expert.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tormenia.report.expert.databinding.ExpertReportDebugBinding

import debug.DebugModule

import io.reactivex.disposables.CompositeDisposable

import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.onClick

class ExpertReportDebugModule(
    private val storage : ExpertReportDebugStorage
) : DebugModule() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        // clear() disposes the subscriptions made for any earlier view but keeps the container
        // usable, so a second onCreateView does not leave old bindings being updated.
        disposables.clear()
        val binding = ExpertReportDebugBinding.inflate(
            inflater, parent, false
        )

        disposables.add(
            storage.useAvtoteka().asObservable()
                .applySchedulers()
                .subscribe {
                    binding.firstSwitch.isChecked = it
                }
        )
        binding.firstSwitch.onClick {
            // The stored value decides the new state, not the switch, so a stored true is written
            // back as false.
            storage.useAvtoteka().set(!storage.useAvtoteka().get())
        }

        disposables.add(
            storage.useAvtoru().asObservable()
                .applySchedulers()
                .subscribe {
                    binding.secondSwitch.isChecked = it
                }
        )
        binding.secondSwitch.onClick {
            storage.useAvtoru().set(!storage.useAvtoru().get())
        }

        disposables.add(
            storage.useLanmenoRf().asObservable()
                .applySchedulers()
                .subscribe {
                    binding.thirdSwitch.isChecked = it
                }
        )
        binding.thirdSwitch.onClick {
            storage.useLanmenoRf().set(!storage.useLanmenoRf().get())
        }

        disposables.add(
            storage.useRuLanmeno().asObservable()
                .applySchedulers()
                .subscribe {
                    binding.fourthSwitch.isChecked = it
                }
        )
        binding.fourthSwitch.onClick {
            storage.useRuLanmeno().set(!storage.useRuLanmeno().get())
        }

        return binding.root
    }
}
