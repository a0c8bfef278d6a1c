/*
 * Shows a debug row with a switch bound to the boolean setting stored under
 * "debug:notification:time". While the row's view is attached to a window, the setting's stream is
 * pushed into the switch. Each click writes the inverted stored value back to the setting. Every
 * subscription goes into one adapter-wide CompositeDisposable and is taken out again on detach.
 */
package ru.tordalia.lanrano

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormenia.arch.domain.common.databinding.DebugNotificationsTimeBinding
import core.DebugActionsViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.subscribeNext

class DebugNotificationsAdapter : DelegateAdapter(), KoinComponent {

    private val viewModel: DebugActionsViewModel by inject()

    /**
     * Shared by every view this adapter creates, so it can hold subscriptions from several rows at
     * once.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {

        val binding = DebugNotificationsTimeBinding.inflate(inflater, parent, false)

        val timeSetting = viewModel.timeSetting("debug:notification:time")

        // Keep the switch in sync with the stored flag
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            private var subscription: Disposable? = null

            override fun onViewAttachedToWindow(v: View) {
                // A new subscription is made on each attach, so a row that is detached and
                // attached again gets a fresh one.
                subscription = timeSetting.obs().applySchedulers().subscribeNext { indicator ->
                    binding.useShort.isChecked = indicator
                }.also { disposables.add(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // In RxJava 2, remove also disposes the subscription, so the switch stops getting
                // updates while detached.
                subscription?.let { disposables.remove(it) }
                subscription = null
            }
        })

        // The toggle reads the stored value rather than the switch's checked state, so the setting
        // decides what the new value is.
        binding.useShort.onClick { timeSetting.set(!timeSetting.get()) }

        return binding.root
    }

}
