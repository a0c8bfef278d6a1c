/*
 * A card that shows the user's Plus points as gradient-painted text with an inline plus icon.
 * bindPlusPoints stores the count and size, builds the localized string, puts the icon in place of
 * the "{icon}" placeholder, and sets a gradient shader sized to the measured text. With zero
 * points or a missing icon it hides the card instead. A text watcher added in init keeps the card
 * GONE while its text is empty and VISIBLE otherwise. updateSize rebinds with the stored count
 * only when the new size would render differently.
 */
package com.yandex.pay.core.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.cardview.widget.CardView
import com.yandex.pay.core.ButtonColors
import com.yandex.pay.core.ButtonDimens
import com.yandex.pay.core.ButtonDrawables
import com.yandex.pay.core.StringResources
import com.yandex.pay.core.databinding.YandexpayViewPlusPointsBinding
import com.yandex.pay.core.extensions.getDrawableOrNull
import com.yandex.pay.core.extensions.hide
import com.yandex.pay.core.ui.views.ypaybutton.YandexPayButtonSizeRange

internal class YandexPlusPointsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Holds the last bound count so updateSize can rebind without the caller passing it again.
     */
    var plusPoints: Int = 0

    private val binding = YandexpayViewPlusPointsBinding.inflate(LayoutInflater.from(context), this)

    private var size: YandexPayButtonSizeRange = YandexPayButtonSizeRange.LARGE

    /**
     * Uses the text view's own paint, so the width reflects the current font and text size; the
     * bounds are taken from the string's characters only.
     */
    private fun measureTextWidth(buttonText: CharSequence): Float {
        val bounds = Rect()
        val paint = binding.plusText.paint
        paint.getTextBounds(buttonText.toString(), 0, buttonText.toString().length, bounds)
        return bounds.width().toFloat()
    }

    /**
     * Bounds are set to the intrinsic size because ImageSpan draws the drawable within its bounds,
     * which are empty until set.
     */
    private val plusIcon: Drawable? = getDrawableOrNull(ButtonDrawables.plusIcon).apply {
        this?.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
    }

    init {
        this.setClipToPadding(true)
        this.radius = resources.getDimension(ButtonDimens.plusPointsCornerRadius)
        this.elevation = resources.getDimension(ButtonDimens.plusPointsElevation)

        this@YandexPlusPointsView.setContentPadding(
            resources.getDimension(ButtonDimens.plusPointsPaddingHorizontal).toInt(),
            resources.getDimension(ButtonDimens.plusPointsPaddingVertical).toInt(),
            resources.getDimension(ButtonDimens.plusPointsPaddingHorizontal).toInt(),
            resources.getDimension(ButtonDimens.plusPointsPaddingVertical).toInt()
        )

        this.setCardBackgroundColor(context.getColor(ButtonColors.plusPointsBackground))

        // Registered before any text is bound, so the first bindPlusPoints already drives the
        // card's visibility through the watcher.
        observeTextVisibility()
    }

    /**
     * Update size of plus points view
     * @param size YandexPayButtonSizeRange - supported size of button
    */
    fun updateSize(size: YandexPayButtonSizeRange) {
        if (this.size == size) {
            return
        }

        // SMALL and MEDIUM both render the compact text with the medium gradient, so moving
        // between them only records the new size.
        if (this.size == YandexPayButtonSizeRange.SMALL && size == YandexPayButtonSizeRange.MEDIUM) {
            this.size = size
            return
        }

        if (this.size == YandexPayButtonSizeRange.MEDIUM && size == YandexPayButtonSizeRange.SMALL) {
            this.size = size
            return
        }

        this.size = size
        // The rebind is posted to the view's message queue, so the text changes after updateSize
        // returns rather than during the call.
        post {
            bindPlusPoints(plusPoints, size)
        }
    }

    /**
     * The gradient runs from the top-left corner to (text width, text size), and null positions
     * spread the colors evenly; for the six large colors that gives stops at 0, 0.2, 0.4, 0.6, 0.8
     * and 1. CLAMP repeats the end colors past the text.
     */
    private fun createGradientShader(spannablePlusText: SpannableString, gradientColors: IntArray): Shader {
        return LinearGradient(
            0f,
            0f,
            measureTextWidth(spannablePlusText),
            binding.plusText.textSize,
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )
    }

    // Replaces the "{icon}" placeholder in the text with the plus icon
    private fun buildPlusText(
        plusPoints: Int,
        plusIcon: Drawable,
        size: YandexPayButtonSizeRange
    ): SpannableString {
        // LARGE uses the long string and every other size uses the compact one; plusPoints is the
        // format argument in both.
        val messageText =
            if (size == YandexPayButtonSizeRange.LARGE)
                resources.getString(StringResources.plusPointsLargeText, plusPoints)
            else
                resources.getString(StringResources.plusPointsCompactText, plusPoints)

        val imageSpan = ImageSpan(plusIcon, ImageSpan.ALIGN_BASELINE)
        val iconTag = "{icon}"
        // The span covers exactly the placeholder's six characters; for example, a tag at index 4
        // gives a span from 4 to 10, and the icon is drawn in their place.
        val start = messageText.indexOf(iconTag)
        val end = start + iconTag.length

        return SpannableString(messageText).apply {
            setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    private fun observeTextVisibility() {
        binding.plusText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // GONE takes the card out of layout entirely, so an empty text leaves no blank
                // space.
                this@YandexPlusPointsView.visibility = when {
                    s.isNullOrEmpty() -> GONE
                    else -> VISIBLE
                }
            }
        })
    }

    fun bindPlusPoints(plusPoints: Int, size: YandexPayButtonSizeRange) {
        this.plusPoints = plusPoints
        this.size = size
        when {
            // Both conditions are needed. For example, 0 points hides the card even when the icon
            // loaded. A later positive bind sets new text, which fires the watcher and makes the
            // card visible again.
            plusPoints > 0 && plusIcon != null -> {
                // The local copy lets the compiler treat the icon as non-null when passing it to
                // buildPlusText.
                val plusIcon = this.plusIcon
                val spannablePlusText = buildPlusText(plusPoints, plusIcon, size)
                val gradientColors =
                    if (size == YandexPayButtonSizeRange.LARGE) largeGradientColors
                    else mediumGradientColors

                binding.plusText.text = spannablePlusText
                // The shader is set on the shared paint after the text, so the gradient is sized
                // to the new text's width.
                binding.plusText.paint.shader = createGradientShader(spannablePlusText, gradientColors)
                binding.plusText.requestLayout()
            }
            else -> {
                this.hide()
            }
        }
    }

    /**
     * The large gradient has six stops, and the medium gradient reuses the last four of them.
     */
    private companion object {
        @ColorInt
        val largeGradientColors = intArrayOf(
            Color.parseColor("#F2991D"),
            Color.parseColor("#F06151"),
            Color.parseColor("#BE40C0"),
            Color.parseColor("#505ADD"),
            Color.parseColor("#397DDB"),
            Color.parseColor("#30ABD1")
        )

        @ColorInt
        val mediumGradientColors = intArrayOf(
            Color.parseColor("#BE40C0"),
            Color.parseColor("#505ADD"),
            Color.parseColor("#397DDB"),
            Color.parseColor("#30ABD1")
        )
    }
}
