/*
 * A ConstraintLayout header that shows either a root layout (logo and avatar) or a nested layout
 * (a back button only). The logo is chosen once, at construction, from the SDK's configured
 * locale. Back-button and avatar clicks go to callbacks that callers supply. Setting root changes
 * nothing on screen until update() is called, which makes exactly one of the two layouts visible.
 */
package com.yandex.pay.core.ui.views

import contracts.AvatarViewContract
import contracts.IHeaderView
import localization.LocaleUtils
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.YandexPayLocale
import com.yandex.pay.core.YandexPaySdk
import com.yandex.pay.core.databinding.YandexpayViewHeaderBinding
import com.yandex.pay.core.extensions.getDrawableCompat
import com.yandex.pay.core.extensions.hide
import com.yandex.pay.core.extensions.show
import com.yandex.pay.core.utils.LanguageCode

internal class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), IHeaderView {

    /**
     * Inflates the header layout with this view as its parent, so the bound children live inside
     * this ConstraintLayout.
     */
    private val binding = YandexpayViewHeaderBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Defaults to true, so the update() call in init starts the header in root mode.
     */
    override var root: Boolean = true
    override val avatar: AvatarViewContract = binding.yandexpayAvatar
    override var onBackButtonClick: (() -> Unit)? = null

    init {
        binding.yandexpayMainLogoTitle.setImageDrawable(resolveLogoDrawable(context))
        // The listener reads onBackButtonClick when the click happens, so a callback assigned
        // after construction is still used, and a null callback makes the click do nothing.
        binding.yandexpayBackButton.setOnClickListener { invokeBackButtonClick() }
        update()
    }

    private fun invokeBackButtonClick() {
        onBackButtonClick?.invoke()
    }

    // Picks the localized logo: the configured locale, or the system language for SYSTEM
    private fun resolveLogoDrawable(context: Context): Drawable? {
        // Read only during construction, so an existing header keeps its logo if the locale
        // setting changes later.
        val locale = YandexPaySdk.instance.configuration().settings().locale()

        return when (locale) {
            YandexPayLocale.SYSTEM -> {
                val systemLocale = LocaleUtils.getLocale(context)
                // Only Russian gets the Russian logo: a system language of "ru" picks logoRu, and
                // any other language, such as "de", falls back to logoEn.
                when (systemLocale.language) {
                    LanguageCode.RU.code -> {
                        context.getDrawableCompat(ButtonDrawables.logoRu)
                    }
                    else -> {
                        context.getDrawableCompat(ButtonDrawables.logoEn)
                    }
                }
            }
            YandexPayLocale.RU -> context.getDrawableCompat(ButtonDrawables.logoRu)
            YandexPayLocale.EN -> context.getDrawableCompat(ButtonDrawables.logoEn)
        }
    }

    /**
     * Each call replaces the avatar's previous click listener.
     */
    fun setOnAvatarClickListener(onAvatarClick: () -> Unit) {
        binding.yandexpayAvatar.setOnClickListener { onAvatarClick() }
    }

    override fun update() {
        if (root) {
            binding.yandexpayBackButton.hide()
            binding.yandexpayMainLogoTitle.show()
            binding.yandexpayAvatar.show()
        } else {
            binding.yandexpayMainLogoTitle.hide()
            binding.yandexpayAvatar.hide()
            binding.yandexpayBackButton.show()
        }
    }
}
