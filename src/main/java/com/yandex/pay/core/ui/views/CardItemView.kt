/*
 * Renders one card row and only redraws when update() is called, since its properties are plain
 * fields that callers set first and then apply with update(). update() reads every property on
 * each call. In loading mode it shows only the shimmer; otherwise it shows the title, image, an
 * optional subtitle and at most one accessory icon. The init block styles the root and the
 * shimmer, then calls update() once so the defaults are drawn.
 */
package com.yandex.pay.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.databinding.YandexpayCardItemBinding
import com.yandex.pay.core.extensions.hide
import com.yandex.pay.core.extensions.show
import com.yandex.pay.core.ui.views.interfaces.ICardItemView

/**
 * Common user interface [ConstraintLayout] for a Card Item.
 */
@Suppress("TooManyFunctions")
internal class CardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), ICardItemView {

    /**
     * Inflated with this view as the parent, so the layout's views live inside this
     * ConstraintLayout.
     */
    internal val binding: YandexpayCardItemBinding = YandexpayCardItemBinding.inflate(
        LayoutInflater.from(context), this
    )

    /** Accessory item type. */
    override var accessoryType: ICardItemView.AccessoryType = ICardItemView.AccessoryType.None

    /** Icon drawable resource. */
    override var image: Int? = null

    /** Top text line. */
    override var title: String = ""

    /** Bottom text line. */
    override var subtitle: String = ""

    /** A flag indicates that this item should be rendered as a loading placeholder. */
    override var loading: Boolean = false

    /** Click listener. */
    override var onClick: () -> Unit = {}
        set(value) {
            // The initializer does not run this setter, so no click listener exists until onClick
            // is assigned. Each assignment replaces the previous listener.
            field = value
            setOnClickListener {
                value.invoke()
            }
        }

    /**
     * The drawable is resolved against the current context theme, so themed attributes inside it
     * follow this view's theme.
     */
    private fun applyDrawable(spacesImageView: ImageView, @DrawableRes ic: Int) {
        spacesImageView.setImageDrawable(
            ResourcesCompat.getDrawable(resources, ic, context.theme)
        )
    }

    override fun update() {
        // In loading mode the early return skips all text and image updates, so the hidden views
        // keep their earlier content until a later non-loading update().
        if (loading) {
            with(binding) {
                yandexpayCardTitle.hide()
                yandexpayCardSubtitle.hide()
                yandexpayCardItemImage.hide()
                yandexpayCardItemAccessoryImageCenter.hide()
                yandexpayCardItemAccessoryImageTop.hide()
                yandexpayShimmer.show()
            }
            return
        }

        with(binding) {
            yandexpayShimmer.hide()
            yandexpayCardTitle.show()
            yandexpayCardItemImage.show()

            // Disclosure uses the centre slot and Checkmark uses the top slot. Each branch hides
            // the other slot, so at most one accessory is visible.
            when (accessoryType) {
                ICardItemView.AccessoryType.None -> {
                    yandexpayCardItemAccessoryImageTop.hide()
                    yandexpayCardItemAccessoryImageCenter.hide()
                }

                ICardItemView.AccessoryType.Disclosure -> {
                    yandexpayCardItemAccessoryImageTop.hide()
                    yandexpayCardItemAccessoryImageCenter.show()
                    applyDrawable(
                        binding.yandexpayCardItemAccessoryImageCenter,
                        ButtonDrawables.disclosureIcon
                    )
                }

                ICardItemView.AccessoryType.Checkmark -> {
                    yandexpayCardItemAccessoryImageCenter.hide()
                    yandexpayCardItemAccessoryImageTop.show()
                    applyDrawable(
                        binding.yandexpayCardItemAccessoryImageTop,
                        ButtonDrawables.checkmarkIcon
                    )
                }
            }

            yandexpayCardTitle.text = title

            // With subtitle "" the subtitle is hidden and the title may use 2 lines. With subtitle
            // "Visa" both are shown, one line each.
            if (subtitle.isEmpty()) {
                yandexpayCardSubtitle.hide()
                yandexpayCardTitle.maxLines = 2
            } else {
                yandexpayCardSubtitle.show()
                yandexpayCardSubtitle.text = subtitle
                yandexpayCardTitle.maxLines = 1
            }

            // A null image clears the icon drawable, but the icon view itself stays visible.
            yandexpayCardItemImage.setImageDrawable(
                image?.let {
                    ResourcesCompat.getDrawable(resources, it, context.theme)
                }
            )
        }
    }

    init {
        binding.apply {
            // The root and the shimmer use the same background drawable resource, so the
            // placeholder has the same background as the card.
            ResourcesCompat.getDrawable(resources, ButtonDrawables.background, context.theme).let { backgroundDrawable ->
                root.apply {
                    // The foreground is drawn over the content of the clickable, focusable root.
                    foreground =
                        ResourcesCompat.getDrawable(resources, ButtonDrawables.foreground, context.theme)
                    isClickable = true
                    isFocusable = true
                    background = backgroundDrawable
                }

                yandexpayShimmer.background =
                    ResourcesCompat.getDrawable(resources, ButtonDrawables.background, context.theme)
            }
        }
        // Draws the defaults: no shimmer, no accessory, an empty title allowed 2 lines, a hidden
        // subtitle and no icon.
        update()
    }
}
