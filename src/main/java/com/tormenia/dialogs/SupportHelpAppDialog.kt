/*
 * Shows a bottom-sheet support dialog whose title, body, close label, main button label and action
 * type come from the argument bundle that show() builds. initView reads those arguments, picks
 * which buttons are visible and routes clicks to handlers in the companion object, which take the
 * dialog instance as a parameter. Action 0 opens a chat. Action 1 asks for confirmation, checks
 * the subscription through the API service and then requests cancellation. The outcome appears in
 * a simple alert.
 */
package com.tormenia.dialogs

import config.RemoteConfigInteractor
import viewbinding.ViewBindingDelegate
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.tormenia.api.ru.RuApiService
import com.tormenia.dialogs.databinding.SupportHelpDialogBinding
import io.reactivex.Single
import logging.Logger
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.interactors.SubscriptionInteractor
import ru.dorlabex.arch.domain.common.ext.dialogWidth
import ru.dorlabex.arch.domain.common.ext.subscribeSafely
import ru.dorlabex.arch.domain.common.ext.toResult

class SupportHelpAppDialog : GenericBottomSheetDialog() {

    private val subscriptionInteractor: SubscriptionInteractor by inject()
    val apiService: RuApiService by inject()
    private val chatFeature: RemoteConfigInteractor by inject()

    private val binding by ViewBindingDelegate(SupportHelpDialogBinding::class.java, this)

    companion object {

        // The bundle keys written here must match the keys initView reads. actionType defaults to
        // 0, the chat action. The class name serves as the fragment tag.
        fun show(activity: FragmentActivity, title: String, infoText: String, buttonTitle: String?, backLabel: String? = null,  actionType: Int = 0) {
            val dialog = SupportHelpAppDialog()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("text", infoText)
            bundle.putString("button", buttonTitle)
            bundle.putString("backLabel", backLabel)
            bundle.putInt("action", actionType)
            dialog.setArguments(bundle)
            dialog.show(activity.supportFragmentManager, SupportHelpAppDialog::class.java.name)
        }

        // dismissAllowingStateLoss lets the dialog close even after the activity's state has been
        // saved, where plain dismiss would throw.
        private fun onCloseClicked(dialog: SupportHelpAppDialog, v: View?) {
            dialog.dismissAllowingStateLoss()
        }

        private fun onBotClicked(dialog: SupportHelpAppDialog, v: View?) {
            val subscriptionInteractor: SubscriptionInteractor = dialog.subscriptionInteractor
            subscriptionInteractor.openBot(dialog.requireActivity())
        }

        // Only actions 0 and 1 do anything; null or any other value ignores the click. For action
        // 1, only the positive answer starts cancelSubscription, and the negative answer just
        // closes the prompt.
        private fun onOpenClicked(action: Int?, dialog: SupportHelpAppDialog, v: View?) {
            when (action) {
                0 -> {
                    val supportInteractor = dialog.subscriptionInteractor
                    supportInteractor.openChat(dialog.requireActivity())
                }
                1 -> {
                    AlertDialog.Builder(dialog.requireContext())
                        .setMessage("Выполнить запрос на отмену подписки?")
                        .setPositiveButton("Да", fun(di: DialogInterface, it: Int) {
                            cancelSubscription(dialog, it)
                        })
                        .setNegativeButton("Нет", fun(di: DialogInterface, it: Int) {
                            return
                        })
                        .show()
                }
            }
        }

        // The cancel request runs only when checkSubscription reports days() above zero. A result
        // with 0 days becomes a NullPointerException error, which lands in the failure lambda and
        // shows the generic error. A cancel response with status 200 shows the success text, and
        // any other status such as 500 shows the error. The subscription is added to the dialog's
        // disposables, so its lifetime is tied to that container.
        private fun cancelSubscription(dialog: SupportHelpAppDialog, it: Int) {
            val disposables = dialog.disposables
            val disposable = getApiServiceOf(dialog).checkSubscription()
                .flatMap {
                    Logger.log(it.toString())
                    if (it.days() > 0)
                        getApiServiceOf(dialog).cancelSubscription()
                    else
                        Single.error(NullPointerException())
                }
            disposables.add(
                disposable.toResult().subscribeSafely({
                    if (it.statusCode() == 200)
                        showText(dialog, "Ваша подписка успешно отменена")
                    else
                        showErrorMessage(dialog)
                }, {
                    showErrorMessage(dialog)
                })
            )
        }

        private fun OnOkClicked(dialog: DialogInterface, it: Int) {
            return
        }

        // showText and showErrorMessage both end here, so every result message uses the same
        // single-button alert.
        private fun showMessage(dialog: SupportHelpAppDialog, text: String?) {
            AlertDialog.Builder(dialog.requireContext())
                .setMessage(text)
                .setPositiveButton("OK") { dialog, it -> OnOkClicked(dialog, it) }
                .show()
        }

        // When no message is passed, a fixed generic failure text is shown.
        private fun showErrorMessage(dialog: SupportHelpAppDialog, message: String = "Не удалось выполнить действие. Обратитесь в техподдержку или выполните запрос позже") {
            showMessage(dialog, message)
        }

        private fun getApiServiceOf(dialog: SupportHelpAppDialog): RuApiService {
            return dialog.apiService
        }

        private fun showText(dialog: SupportHelpAppDialog, s: String) {
            showMessage(dialog, s)
        }

    }

    /**
     * The base class inflates this layout, and the binding properties used in initView refer to
     * views inside it.
     */
    override val layoutId: Int = R.layout.support_help_dialog

    override fun initView(view: View) {
        view.minimumWidth = requireContext().dialogWidth
        // mAction stays null only when there are no arguments. If the bundle lacks "action",
        // getInt returns 0, so the chat action becomes the default.
        var mAction : Int? = null;
        arguments?.let { args ->
           mAction = args.getInt("action")
        }
        with(binding) {
            closeButton.setOnClickListener { onCloseClicked(this@SupportHelpAppDialog, it) }
            openBot.setOnClickListener { onBotClicked(this@SupportHelpAppDialog, it) }
            openChat.setOnClickListener { onOpenClicked(mAction, this@SupportHelpAppDialog, it) }
            // requireArguments throws when the dialog was created without a bundle, so show() must
            // be the way it is opened.
            val args = requireArguments()
            title.text = args.getString("title")
            text.text = args.getString("text")
            val btnTitle = args.getString("button")
            val backLabel = args.getString("backLabel")
            if (!backLabel.isNullOrEmpty())
                closeButton.text = backLabel
            // With a button title, action 0 plus chat enabled shows the bot button and hides the
            // chat button while keeping its space. Any other case labels the chat button and
            // removes the bot button. For example, action 1 with title "Cancel" gives a "Cancel"
            // button that starts the cancellation flow. With no title, both buttons are removed
            // and only close remains.
            if (!btnTitle.isNullOrEmpty()) {
                when {
                    mAction == 0 && chatFeature.isChatEnabled -> {
                        openBot.visibility = View.VISIBLE;
                        openChat.visibility = View.INVISIBLE
                    }
                    else -> {
                        buttonText.text = btnTitle
                        openBot.visibility = View.GONE
                    }
                }
            } else {
                openChat.visibility = View.GONE
                openBot.visibility = View.GONE
            }
        }
    }
}
