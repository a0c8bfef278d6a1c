/*
 * A button with four looks picked by state: normal, progress, done and error. Its properties have
 * no custom setters, so callers set state, title or disabled and then call update(). update()
 * dispatches to one show method, which rewrites the background, title text and colour, end icon
 * and focus and click flags. A click reaches onClick only in the normal state while not disabled.
 */
package com.yandex.pay.core.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.yandex.pay.core.ButtonColors
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.StringResources
import com.yandex.pay.core.databinding.YandexpayBindCardButtonBinding
import com.yandex.pay.core.extensions.hide
import com.yandex.pay.core.extensions.show
import com.yandex.pay.core.ui.views.interfaces.IBindCardButtonView
import com.yandex.pay.core.ui.views.interfaces.IBindCardButtonView.State

internal class BindCardButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), IBindCardButtonView {

    private val binding = YandexpayBindCardButtonBinding.inflate(LayoutInflater.from(context), this)

    override var state = State.NORMAL
    override var title: String = ""
    override var onClick: () -> Unit = {}
    override var disabled = false

    init {
        isFocusable = true
        isClickable = true

        // Sets the normal background first; update() at the end of init replaces it when disabled
        // is already true.
        background = ResourcesCompat.getDrawable(
            resources,
            ButtonDrawables.normalBackground,
            context.theme
        )

        foreground = ResourcesCompat.getDrawable(
            resources,
            ButtonDrawables.foreground,
            context.theme
        )
        // SRC_IN tints the spinner with the progress text colour while keeping the spinner's own
        // shape.
        binding.yandexpayProgressBar.indeterminateDrawable.setColorFilter(
            resources.getColor(ButtonColors.progressText, context.theme),
            PorterDuff.Mode.SRC_IN
        )

        // The listener stays attached in every state, so handleClick must check state itself.
        setOnClickListener { handleClick(it) }

        update()
    }

    override fun update() {
        when (state) {
            State.NORMAL -> { showNormalState() }
            State.PROGRESS -> { showProgressState() }
            State.DONE -> { showDoneState() }
            State.ERROR -> { showErrorState() }
        }
    }

    /**
     * The view argument is unused. The guard blocks clicks in progress, done and error, and in
     * normal while disabled, even though views can still deliver clicks.
     */
    private fun handleClick(view: View) {
        if (!disabled && (state == State.NORMAL)) {
            onClick.invoke()
        }
    }

    private fun showDoneState() {
        // Each show method sets every visual property it uses, so no look from the previous state
        // is left behind.
        hide(binding.yandexpayProgressBar)

        // Done turns off focus and click but leaves isEnabled as it was; only the normal and error
        // states write it.
        isFocusable = false
        isClickable = false
        background = ResourcesCompat.getDrawable(resources, ButtonDrawables.doneBackground, context.theme)
        // Done uses a fixed string resource and ignores title; error and normal show title.
        binding.yandexpayBindCardButtonTitle.setText(StringResources.doneTitle)
        binding.yandexpayBindCardButtonTitle.setTextColor(ResourcesCompat.getColor(resources, ButtonColors.doneText, context.theme))
        // The relative arguments are start, top, end, bottom, so the done icon sits at the end of
        // the text.
        binding.yandexpayBindCardButtonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ButtonDrawables.doneIcon, 0)
        show(binding.yandexpayBindCardButtonTitle)
    }

    private fun showErrorState() {
        hide(binding.yandexpayProgressBar)

        isFocusable = false
        isClickable = false
        // Error always sets enabled to true, even if disabled was set in the normal state.
        isEnabled = true
        background = ResourcesCompat.getDrawable(resources, ButtonDrawables.errorBackground, context.theme)
        binding.yandexpayBindCardButtonTitle.setTextColor(ResourcesCompat.getColor(resources, ButtonColors.errorText, context.theme))
        binding.yandexpayBindCardButtonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ButtonDrawables.errorIcon, 0)
        binding.yandexpayBindCardButtonTitle.text = title
        show(binding.yandexpayBindCardButtonTitle)
    }

    private fun showNormalState() {
        hide(binding.yandexpayProgressBar)

        isFocusable = !disabled
        isClickable = !disabled
        isEnabled = !disabled
        background = ResourcesCompat.getDrawable(
            resources,
            if (disabled) ButtonDrawables.disabledBackground else ButtonDrawables.normalBackground,
            context.theme
        )
        binding.yandexpayBindCardButtonTitle.setTextColor(
            ResourcesCompat.getColor(
                resources,
                if (disabled) ButtonColors.disabledText else ButtonColors.normalText,
                context.theme
            )
        )
        // Clears any done or error icon left from an earlier state.
        binding.yandexpayBindCardButtonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.yandexpayBindCardButtonTitle.text = title
        show(binding.yandexpayBindCardButtonTitle)
    }

    /**
     * Unlike the other states, progress shows the progress bar beside the title instead of hiding
     * it.
     */
    private fun showProgressState() {
        isFocusable = false
        isClickable = false
        background = ResourcesCompat.getDrawable(resources, ButtonDrawables.progressBackground, context.theme)
        binding.yandexpayBindCardButtonTitle.setText(StringResources.progressTitle)
        binding.yandexpayBindCardButtonTitle.setTextColor(ResourcesCompat.getColor(resources, ButtonColors.progressText, context.theme))
        binding.yandexpayBindCardButtonTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        show(binding.yandexpayProgressBar)
        show(binding.yandexpayBindCardButtonTitle)
    }
}
