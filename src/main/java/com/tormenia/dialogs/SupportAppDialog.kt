/*
 * Shows a bottom sheet of support topics and routes each tap to the matching follow-up screen.
 * Five rows close the sheet and open SupportHelpAppDialog with a fixed title, explanatory text and
 * button label. The writeToSupport row closes the sheet and hands the host activity to the
 * injected SupportLauncher. The companion show method is the entry point; it attaches a new
 * instance to the activity's fragment manager.
 */
package com.tormenia.dialogs

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tormenia.dialogs.databinding.SupportDialogBinding
import launcher.SupportLauncher
import org.koin.android.ext.android.inject
import viewbinding.ViewBindingDelegate

/**
 * Диалог поддержки приложения
 */
class SupportAppDialog: GenericBottomSheetDialog() {
  /**
   * Resolved lazily from Koin, so the launcher is looked up only when the writeToSupport row is
   * first tapped.
   */
  private val launcher by inject<SupportLauncher>()
  /**
   * The delegate supplies the generated views for support_dialog that initView wires up.
   */
  private val binding by ViewBindingDelegate(SupportDialogBinding::class.java, this)

  override fun getTheme(): Int = R.style.BottomSheetDialogTheme
  override val layoutId = R.layout.support_dialog

  /**
   * Every listener calls dismiss before requireActivity, so the activity is read while this
   * fragment is still being removed.
   */
  override fun initView(view: View) {
    with(binding) {
      cancelSubscription.setOnClickListener {
        dismiss()

        // Only this topic passes actionType; the other SupportHelpAppDialog calls rely on that
        // parameter's default.
        SupportHelpAppDialog.show(
          activity = requireActivity(),
          title = "Как отменить подписку?",
          infoText = "Внимание! Продление подписки происходит автоматически до момента ее отмены пользователем. Управлять или отменять подписку вы можете из меню приложения в разделе \"Управление подпиской\". Для корректного поиска вам нужно точно указать сумму списания денежных средств и данные карты с которой делали оплату (первые 6 и последние 4 цифры номера карты, срок действия).",
          buttonTitle = "Управление подпиской",
          actionType = 1,
        )
      }

      purchaseNotActivated.setOnClickListener {
        dismiss()

        // The text and button here are fixed strings, so changing the wording means editing this
        // call.
        SupportHelpAppDialog.show(
          activity = requireActivity(),
          title = "Не активировалась покупка?",
          infoText = "Для быстрой и качественной обработки вашего запроса необходимо прикрепить к письму скриншот из банковского приложения с детализацией информации о платеже, где будет видно дату и время покупки, сумму платежа, а так же последние 4 цифры номера банковской карты. Если у вас уже подготовлена эта информация, то перейдите к написанию обращения.",
          buttonTitle = "Написать в техподдержку",
        )
      }

      technicalError.setOnClickListener {
        dismiss()

        SupportHelpAppDialog.show(
          activity = requireActivity(),
          title = "Техническая ошибка при совершении проверки?",
          infoText = "Для быстрой и качественной обработки вашего запроса необходимо прикрепить к письму скриншот с ошибкой, которая происходит при выполнении запроса, а так же пример данных (VIN или госномер), которые вы запрашивали. Если у вас уже подготовлена эта информация, то перейдите к написанию обращения.",
          buttonTitle = "Написать обращение",
        )
      }

      wrongCarData.setOnClickListener {
        dismiss()

        SupportHelpAppDialog.show(
          activity = requireActivity(),
          title = "Найдены неверные данные по авто?",
          infoText = "Для быстрой и качественной обработки вашего запроса необходимо прикрепить к письму пример данных, которые вы запрашивали, а также описать, какая именно часть информации найдена неверно. Если у вас уже подготовлена эта информация, то перейдите к написанию письма в техподдержку.",
          buttonTitle = "Написать в техподдержку",
        )
      }

      carNotFoundByPlate.setOnClickListener {
        dismiss()

        // Only this topic passes a null buttonTitle, while every other call supplies a label.
        SupportHelpAppDialog.show(
          activity = requireActivity(),
          title = "Не удается найти авто по госномеру?",
          infoText = "Невозможно со 100% точным результатом найти VIN по госномеру. В приложении указано, в каких случаях он будет найден. Для точной идентификации авто вы всегда можете сделать запрос по VIN.",
          buttonTitle = null,
        )
      }

      writeToSupport.setOnClickListener {
        dismiss()
        // This is the only row that bypasses SupportHelpAppDialog and goes straight to the
        // launcher.
        launcher.open(requireActivity())
      }
    }
  }

  companion object {
    fun show(activity: FragmentActivity) {
      // The fully qualified class name is the fragment tag, so the sheet can be found by that name
      // in the manager.
      SupportAppDialog().show(activity.supportFragmentManager, SupportAppDialog::class.java.name)
    }
  }
}
