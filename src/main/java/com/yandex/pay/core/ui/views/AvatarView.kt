/*
 * Shows a name and an image in a horizontal row aligned to the end and centred vertically, or a
 * shimmer in their place while no image is set. The name, image and disabled properties are plain
 * fields with no custom setters, so views change only when update() runs; init calls it once so
 * the first look matches the defaults.
 */
package com.yandex.pay.core.ui.views

import contracts.AvatarViewContract
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.yandex.pay.core.databinding.YandexpayAvatarViewBinding
import com.yandex.pay.core.extensions.hide
import com.yandex.pay.core.extensions.show

internal class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), AvatarViewContract {

    private val binding = YandexpayAvatarViewBinding.inflate(LayoutInflater.from(context), this)

    override var name: String = ""
    override var image: Drawable? = null
    override var disabled = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL

        // Clips the image to its view outline, so the drawable is cut to that outline's shape.
        binding.yandexpayAvatarImage.clipToOutline = true

        update()
    }

    override fun update() = with(binding) {
        yandexpayAvatarName.text = name

        // The shimmer stands in for the avatar until an image is set.
        if (image == null) {
            hide(yandexpayAvatarName)
            hide(yandexpayAvatarImage)
            show(yandexpayShimmer)
        } else {
            hide(yandexpayShimmer)
            show(yandexpayAvatarName)
            show(yandexpayAvatarImage)

            yandexpayAvatarImage.setImageDrawable(image)
        }

        // These three flags are rewritten from disabled on every update(), so setting disabled
        // alone changes nothing until update() is called.
        root.isClickable = !disabled
        root.isFocusable = !disabled
        root.isEnabled = !disabled
    }
}
