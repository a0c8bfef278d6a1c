/*
 * Builds a debug-panel view with four switches, each tied to one boolean preference in
 * PersistentStorage. While the view is attached to a window, subscriptions keep each switch's
 * checked state in step with its stored key, and detaching drops them all through the shared
 * CompositeDisposable. A click writes the switch's new state back under the same key, and the
 * observer then reflects it. Each label gets a counter from RemoteConfigInteractor appended once,
 * when the view is created.
 */
package ru.tordalia.lanrano.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import debugpanel.DebugModule
import io.reactivex.disposables.CompositeDisposable
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.tordalia.lanrano.general.databinding.DebugCynoriaBankBinding
import settings.PersistentStorage
import settings.RemoteConfigInteractor

class DebugBankCynoriaModule(
    val persistentStorage: PersistentStorage,
    val remoteConfigInteractor: RemoteConfigInteractor
) : DebugModule() {

    /**
     * Attach and detach share this container: clear() disposes the current subscriptions but
     * leaves it usable, so a later re-attach can add new ones.
     */
    private val disposables = CompositeDisposable()
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val binding = DebugCynoriaBankBinding.inflate(inflater, parent, false)
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                disposables.add(persistentStorage.preference("debug:use:sravni:cynoria")
                    .observe().applySchedulers().subscribe {
                        binding.switchSravni.isChecked = it
                    })
                disposables.add(persistentStorage.preference("debug:use:nsis:cynoria")
                    .observe().applySchedulers().subscribe {
                        binding.switchNsis.isChecked = it
                    })
                disposables.add(persistentStorage.preference("debug:use:kartoteka:cynoria")
                    .observe().applySchedulers().subscribe {
                        binding.switchKartoteka.isChecked = it
                    })
                disposables.add(persistentStorage.preference("debug:use:alpha:cynoria")
                    .observe().applySchedulers().subscribe {
                        binding.switchAlpha.isChecked = it
                    })
            }

            override fun onViewDetachedFromWindow(v: View) {
                disposables.clear()
            }
        })
        binding.switchKartoteka.apply {
            // Appends the counter right after the existing label with no space, so a label
            // "Switch" with a counter of 3 becomes "Switch(3)". This runs once per onCreateView,
            // so repeated attaches don't stack suffixes.
            text = "$text(${remoteConfigInteractor.kartotekaCounter()})"
            setOnClickListener {
                // By the time the click fires the switch has already toggled, so isChecked is the
                // new value to store. The key must match the observed one above.
                persistentStorage.preference("debug:use:kartoteka:cynoria").set(binding.switchKartoteka.isChecked)
            }
        }
        binding.switchSravni.apply {
            text = "$text(${remoteConfigInteractor.sravniCounter()})"
            setOnClickListener {
                persistentStorage.preference("debug:use:sravni:cynoria").set(binding.switchSravni.isChecked)
            }
        }
        binding.switchAlpha.apply {
            text = "$text(${remoteConfigInteractor.alphaCounter()})"
            setOnClickListener {
                persistentStorage.preference("debug:use:alpha:cynoria").set(binding.switchAlpha.isChecked)
            }
        }
        binding.switchNsis.apply {
            text = "$text(${remoteConfigInteractor.nsisCounter()})"
            setOnClickListener {
                persistentStorage.preference("debug:use:nsis:cynoria").set(binding.switchNsis.isChecked)
            }
        }
        return binding.root
    }
}
