package ru.tordalia.lanrano.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import com.auto.update.MarketOpener
import org.koin.android.ext.android.inject
import ru.likemobile.checkauto.R

/** Asked after the user had no problems with the app: rate it in the store now, or later. */
class RatingMessageDialogFragment : DialogFragment() {

    private val marketOpener: MarketOpener by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dialog_rating_message, container, false).also { ButterKnife.bind(this, it) }

    fun clickLater() = dismiss()

    fun clickYes() {
        marketOpener.openMarket(requireContext())
        dismiss()
    }
}
