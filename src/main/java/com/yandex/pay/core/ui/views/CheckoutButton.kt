/*
 * A ConstraintLayout checkout button whose look follows its state, disabled and value properties.
 * These properties are plain fields with no custom setters, so changing them has no effect until
 * update() runs. update() picks one apply method per state, and then copies value into the title.
 * Each apply method sets the shimmer, button container and progress views' visibility, enables or
 * disables the view, and swaps the root background. A click forwards to whatever onClick lambda is
 * current.
 */
package com.yandex.pay.core.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.yandex.pay.core.ButtonColors
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.StringResources
import com.yandex.pay.core.databinding.YandexpayCheckoutButtonBinding
import com.yandex.pay.core.extensions.hide
import com.yandex.pay.core.extensions.show
import com.yandex.pay.core.ui.views.interfaces.ICheckoutButtonView

internal class CheckoutButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), ICheckoutButtonView {

    /**
     * Inflated with this view as the parent, so the binding holds the child views the apply
     * methods style.
     */
    private val binding = YandexpayCheckoutButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Defaults to true, so a fresh button in NORMAL state draws the disabled background and stays
     * not enabled until disabled is set false and update() is called.
     */
    override var disabled: Boolean = true
    override var value: String = ""
    override var state: ICheckoutButtonView.State = ICheckoutButtonView.State.NORMAL
    override var onClick: () -> Unit = {}

    init {
        // SRC_IN keeps the spinner's shape but paints it entirely in the normal text color.
        binding.progressBar.indeterminateDrawable.setColorFilter(
            ResourcesCompat.getColor(resources, ButtonColors.normalTextColor, context.theme),
            PorterDuff.Mode.SRC_IN
        )
        // The root and the shimmer use the same background drawable resource
        binding.root.background = ResourcesCompat.getDrawable(resources, ButtonDrawables.normalBackground, context.theme)
        binding.root.foreground = ResourcesCompat.getDrawable(binding.root.resources, ButtonDrawables.foreground, context.theme)
        binding.root.isClickable = true
        binding.root.isFocusable = true
        binding.yandexpayShimmer.background = ResourcesCompat.getDrawable(resources, ButtonDrawables.normalBackground, context.theme)
        // The lambda reads onClick at click time, so assigning a new onClick later needs no
        // re-registration.
        setOnClickListener { onClick() }
        // Applies the defaults once: NORMAL with disabled true, and an empty title.
        update()
    }

    /**
     * Public, and update() also uses it for CHECKED_OUT.
     */
    fun applyLoadingState() {
        binding.yandexpayCheckoutProgressIndicationGroup.hide()
        binding.yandexpayButtonContainer.hide()
        binding.yandexpayShimmer.show()
        isEnabled = false
        binding.root.background = ResourcesCompat.getDrawable(resources, ButtonDrawables.loadingBackground, context.theme)
        // Clears the error icon that applyErrorState may have left on the title.
        binding.yandexpayProgressIndicationTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun applyNormalState() {
        binding.yandexpayShimmer.hide()
        binding.yandexpayCheckoutProgressIndicationGroup.hide()
        binding.yandexpayButtonContainer.show()
        // For example, disabled = false gives isEnabled = true and the normal background; disabled
        // = true gives false and the disabled background.
        isEnabled = !disabled
        binding.root.background = ResourcesCompat.getDrawable(
            resources,
            if (disabled)
                ButtonDrawables.disabledBackground
            else
                ButtonDrawables.normalBackground,
            context.theme
        )
    }

    fun applyCheckingOutState() {
        binding.yandexpayShimmer.hide()
        binding.yandexpayButtonContainer.hide()
        binding.yandexpayCheckoutProgressIndicationGroup.show()
        isEnabled = false
        binding.root.background = ResourcesCompat.getDrawable(resources, ButtonDrawables.loadingBackground, context.theme)
        // The color is reset here because applyErrorState switches the title to the error color.
        binding.yandexpayProgressIndicationTitle.setTextColor(ResourcesCompat.getColor(resources, ButtonColors.normalTextColor, context.theme))
        binding.yandexpayProgressIndicationTitle.setText(StringResources.checkingOutText)
        binding.yandexpayProgressIndicationTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    private fun applyErrorState() {
        binding.yandexpayShimmer.hide()
        binding.yandexpayButtonContainer.hide()
        binding.yandexpayCheckoutProgressIndicationGroup.hide()
        // The title is made visible after the group is hidden, so its own visibility is set last.
        binding.yandexpayProgressIndicationTitle.show()
        isEnabled = false
        binding.root.background = ResourcesCompat.getDrawable(resources, ButtonDrawables.errorBackground, context.theme)
        binding.yandexpayProgressIndicationTitle.setTextColor(ResourcesCompat.getColor(resources, ButtonColors.errorTextColor, context.theme))
        binding.yandexpayProgressIndicationTitle.setText(StringResources.errorText)
        binding.yandexpayProgressIndicationTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ButtonDrawables.errorIcon, 0)
    }

    /**
     * Every state is handled, and CHECKED_OUT reuses the loading look.
     */
    override fun update() {
        when (state) {
            ICheckoutButtonView.State.NORMAL -> applyNormalState()
            ICheckoutButtonView.State.LOADING -> applyLoadingState()
            ICheckoutButtonView.State.ERROR -> applyErrorState()
            ICheckoutButtonView.State.CHECKING_OUT -> applyCheckingOutState()
            ICheckoutButtonView.State.CHECKED_OUT -> applyLoadingState()
        }

        // Set on every call, even in states where the button container is hidden.
        binding.titleText.text = value
    }
}
