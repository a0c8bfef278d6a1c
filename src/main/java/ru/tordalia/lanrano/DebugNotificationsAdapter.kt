package ru.tordalia.lanrano

import adapter.DelegateAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tormenia.arch.domain.common.databinding.DebugNotificationsTimeBinding
import core.DebugActionsViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.ext.subscribeNext

class DebugNotificationsAdapter : DelegateAdapter(), KoinComponent {

    private val viewModel: DebugActionsViewModel by inject()

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {

        val binding = DebugNotificationsTimeBinding.inflate(inflater, parent, false)

        val timeSetting = viewModel.timeSetting("debug:notification:time")

        // Keep the switch in sync with the stored flag
        disposables.add(
            timeSetting.obs().applySchedulers().subscribeNext { indicator ->
                binding.useShort.isChecked = indicator
            }
        )

        // Flips the stored value rather than reading the switch; the subscription above then
        // pushes the new value back onto the switch.
        binding.useShort.onClick { timeSetting.set(!timeSetting.get()) }

        return binding.root
    }

}
